/*
 * Collects view resource ids and a root view in a builder and turns them into a holder. The usual
 * order is new AdViewHolderBuilder(view), then any setters, then build(). The holder's constructor
 * reads every id through the builder's static getters but keeps only the view, so the ids are not
 * reachable from an AdViewHolder. Ids that are never set stay 0, and defaultId is always 0.
 */
package ad.item.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdViewHolder {
    public View view;

    /**
     * Each getter result is discarded; only the builder's view is copied, so later changes to the
     * builder do not affect this holder.
     */
    public AdViewHolder(@NonNull AdViewHolderBuilder builder) {
        AdViewHolderBuilder.getDefaultId(builder);
        AdViewHolderBuilder.getAdChoicesId(builder);
        AdViewHolderBuilder.getMediaId(builder);
        AdViewHolderBuilder.getIconId(builder);
        AdViewHolderBuilder.getDescriptionId(builder);
        AdViewHolderBuilder.getCtaId(builder);
        AdViewHolderBuilder.getCloseId(builder);
        AdViewHolderBuilder.getTitleId(builder);
        view = AdViewHolderBuilder.getView(builder);
    }

    public View getView() {
        return view;
    }

    public static final class AdViewHolderBuilder {
        /**
         * No setter exists for titleId, so it stays 0 unless the public field is assigned
         * directly.
         */
        public int titleId;
        public int closeId;
        public int ctaId;
        public int descriptionId;
        public int iconId;
        public int adChoicesId;
        public int mediaId;
        /**
         * Final and set to 0 in the only constructor, so getDefaultId always returns 0.
         */
        public final int defaultId;
        public View view;

        public AdViewHolderBuilder(View view) {
            Collections.emptyMap();
            defaultId = 0;
            this.view = view;
        }

        /**
         * Each setter returns the same builder, so calls can be chained in any order before
         * build().
         */
        @NonNull
        public final AdViewHolderBuilder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        @NonNull
        public final AdViewHolderBuilder setCloseId(int closeId) {
            this.closeId = closeId;
            return this;
        }

        @NonNull
        public final AdViewHolderBuilder setDescriptionId(int descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        @NonNull
        public final AdViewHolder build() {
            return new AdViewHolder(this);
        }


        @NonNull
        public final AdViewHolderBuilder setAdChoicesId(int adChoicesId) {
            this.adChoicesId = adChoicesId;
            return this;
        }

        @NonNull
        public final AdViewHolderBuilder setCtaId(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }


        @NonNull
        public final AdViewHolderBuilder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        /**
         * These static accessors take the builder as an argument rather than reading from this,
         * and are what the AdViewHolder constructor calls.
         */
        public static int getCloseId(AdViewHolderBuilder adViewHolderBuilder) {
            return adViewHolderBuilder.closeId;
        }

        public static int getDefaultId(AdViewHolderBuilder adViewHolderBuilder) {
            return adViewHolderBuilder.defaultId;
        }

        public static int getAdChoicesId(AdViewHolderBuilder adViewHolderBuilder) {
            return adViewHolderBuilder.adChoicesId;
        }

        public static int getIconId(AdViewHolderBuilder adViewHolderBuilder) {
            return adViewHolderBuilder.iconId;
        }

        public static int getDescriptionId(AdViewHolderBuilder adViewHolderBuilder) {
            return adViewHolderBuilder.descriptionId;
        }

        public static int getCtaId(AdViewHolderBuilder adViewHolderBuilder) {
            return adViewHolderBuilder.ctaId;
        }

        public static int getTitleId(AdViewHolderBuilder adViewHolderBuilder) {
            return adViewHolderBuilder.titleId;
        }

        public static int getMediaId(AdViewHolderBuilder adViewHolderBuilder) {
            return adViewHolderBuilder.mediaId;
        }

        public static View getView(AdViewHolderBuilder adViewHolderBuilder) {
            return adViewHolderBuilder.view;
        }
    }
}

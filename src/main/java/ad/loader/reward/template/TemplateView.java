package ad.loader.reward.template;

/**
 * The rewarded video template page, sdk.ad.reward.template.EndPageView, under the name this package uses.
 */
public interface TemplateView extends sdk.ad.reward.template.TemplateView {
}

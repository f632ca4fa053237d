/*
 * Parses the pay_points XML resource into a list of items on each load call, then looks items up
 * by id. Each "point" start tag becomes one item, in document order, and other tags are skipped.
 */
package app.config.carrier;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.app.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's pay-point table (res/xml/pay_points.xml): each point's id, price in fen, the value the
 * channel pays it under, and its label.
 */
public class XmlConfigLoader {
    public final List<ConfigItem> items = new ArrayList<>();

    public static class ConfigItem {
        public int id;
        public int price;
        public String value;
        public String label;

        /** The price in fen. */
        public int getPriority() {
            return price;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }

    public static XmlConfigLoader load(Context context) {
        XmlConfigLoader table = new XmlConfigLoader();
        // try-with-resources closes the parser even when parsing fails.
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.pay_points)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "point".equals(parser.getName())) {
                    ConfigItem item = new ConfigItem();
                    // A missing numeric attribute reads as 0, and a missing text attribute reads
                    // as null.
                    item.id = parser.getAttributeIntValue(null, "id", 0);
                    item.price = parser.getAttributeIntValue(null, "price", 0);
                    item.value = parser.getAttributeValue(null, "value");
                    item.label = parser.getAttributeValue(null, "label");
                    table.items.add(item);
                }
            }
        } catch (Exception e) {
            // Any parse error empties the list, so callers get an empty table rather than a
            // partial one or null.
            table.items.clear();
        }
        return table;
    }

    /**
     * Linear scan: with duplicate ids the first in file order wins, and an unknown id gives null.
     */
    public ConfigItem findItemById(int id) {
        for (ConfigItem item : items) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }
}

/*
 * Declares a listener that carries its own key and receives a key together with a list of strings.
 */
package app.status.switches.audio;

import java.util.List;

public interface ItemChangeListener {
    String getKey();
    void onItemsChanged(String key, List<String> items);
}

// Stand-in for Fabric Loader: the config folder, and the entrypoints named by each fabric.mod.json
// on the class path, made once and then handed out again.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface FabricLoader {
    Map<String, List<Object>> ENTRYPOINTS = Collections.synchronizedMap(new HashMap<>());

    static FabricLoader getInstance() {
        // A new object each call, unlike Fabric Loader's single instance; the static map keeps
        // entrypoints shared.
        return new FabricLoader() {
        };
    }

    /** The game folder is run/ under the working directory. */
    default Path getConfigDir() {
        return Path.of("run", "config");
    }

    @SuppressWarnings("unchecked")
    default <T> List<T> getEntrypoints(String key, Class<T> type) {
        return (List<T>) ENTRYPOINTS.computeIfAbsent(key, k -> {
            List<Object> made = new ArrayList<>();
            try {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                    try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                        if (entrypoints != null && entrypoints.has(k)) {
                            for (JsonElement name : entrypoints.getAsJsonArray(k)) {
                                // Only plain class names work here; Fabric Loader also takes
                                // object entries and method or field references.
                                made.add(type.cast(Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Could not load the " + k + " entrypoints", e);
            }
            return made;
        });
    }
}

// Stand-in for the server API (not the real server): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.AbstractConstruct;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Representer;

/** Keys nest by dotted paths; item stacks are written as "!item NAME xAMOUNT". */
public class YamlConfiguration {
    private static final Tag ITEM = new Tag("!item");
    private final Map<String, Object> root;

    private YamlConfiguration(Map<String, Object> root) {
        this.root = root;
    }

    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            // Malformed YAML throws from here, whereas Bukkit catches it, logs it and returns an
            // empty configuration.
            Map<String, Object> root = yaml().load(reader);
            return new YamlConfiguration(root == null ? new LinkedHashMap<>() : root);
        } catch (IOException e) {
            // Bukkit logs read failures other than a missing file; this stub returns silently.
            return new YamlConfiguration(new LinkedHashMap<>());
        }
    }

    /** Arrays are kept as lists. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        var keys = path.split("\\.");
        var section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        // A null value is stored as a null entry here, whereas Bukkit removes the key.
        section.put(keys[keys.length - 1], value instanceof Object[] array ? Arrays.asList(array) : value);
    }

    public Object get(String path) {
        Object value = root;
        for (var key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), yaml().dump(root));
    }

    private static Yaml yaml() {
        var options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        var representer = new Representer(options) {
            {
                representers.put(ItemStack.class, item -> representScalar(ITEM, item.toString()));
            }
        };
        var constructor = new SafeConstructor(new LoaderOptions()) {
            {
                yamlConstructors.put(ITEM, new AbstractConstruct() {
                    @Override
                    public Object construct(Node node) {
                        return ItemStack.parse(constructScalar((ScalarNode) node));
                    }
                });
            }
        };
        return new Yaml(constructor, representer, options);
    }
}

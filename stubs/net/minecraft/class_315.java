// Stand-in for Minecraft's GameOptions (class_315): keeps the key bindings in run/options.txt,
// one line key_TRANSLATIONKEY:KEY each.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class class_315 {
    private static final Path FILE = Path.of("run", "options.txt");

    public final List<class_304> keyBindings = new ArrayList<>();

    public void method_1640() {
        List<String> lines = new ArrayList<>();
        for (class_304 binding : keyBindings) {
            lines.add("key_" + binding.method_1431() + ":" + binding.boundKey().id());
        }
        try {
            Files.createDirectories(FILE.getParent());
            Files.write(FILE, lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the bindings back, then rebuilds the key table, as the game does at start. */
    public void load() throws IOException {
        if (Files.exists(FILE)) {
            for (String line : Files.readAllLines(FILE)) {
                int colon = line.lastIndexOf(':');
                for (class_304 binding : keyBindings) {
                    if (colon > 0 && line.substring(0, colon).equals("key_" + binding.method_1431())) {
                        binding.method_1422(class_3675.class_306.fromId(line.substring(colon + 1)));
                    }
                }
            }
        }
        class_304.method_1426();
    }
}

package com.od105.datapacktranslate;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Runtime translation dictionary: original text -> translated text, built by merging
 * {@code config/datapacktranslate/<language>/*.json} files.
 *
 * <p>{@code "textos"} maps the original text (exactly as it is shown) to its translation:
 * <pre>
 * { "textos": { "Upgrade Tool": "Llave de mejora", "Crafting Table": "Mesa de trabajo" } }
 * </pre>
 *
 * <p>Files are grouped by language subfolder, e.g. {@code config/datapacktranslate/es/}. We
 * read the language from the client's selected language code and load the matching
 * folders: a code's base part first (for {@code es}, the {@code es/} folder used for
 * every Spanish variant), then the exact code on top (so {@code es_tx/} overrides
 * {@code es/} where they differ).
 *
 * <p>Glyph characters (Private Use Area and Yi Syllables) and whitespace are stripped
 * from both ends before lookup and re-attached around the translation, so an icon
 * sitting next to the word does not break the match.
 *
 * <p>Lookups are a single map read; the folders are re-read only when the selected
 * language changes or on {@code /datapacktranslate reload}.
 */
public final class Dictionary {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Both ranges are inclusive and only cover single chars. Supplementary Private Use characters
     * arrive as surrogate pairs, which fall outside both ranges and stop the trimming.
     */
    private static final char PUA_START = '\uE000';
    private static final char PUA_END = '\uF8FF';
    private static final char YI_START = '\uA000';
    private static final char YI_END = '\uA4CF';

    private static boolean isGlyph(char c) {
        return (c >= PUA_START && c <= PUA_END) || (c >= YI_START && c <= YI_END);
    }

    /**
     * Always replaced as a whole with an immutable map, never changed in place, so a lookup sees
     * either the old dictionary or the new one.
     */
    private static volatile Map<String, String> entries = Map.of();

    /** The language the dictionary is currently loaded for; null before the first load. */
    private static volatile String loadedFor = null;

    public static boolean isEmpty() {
        return entries.isEmpty();
    }

    public static int size() {
        return entries.size();
    }

    /** The language the loaded translations belong to, for the status command. */
    public static String activeLanguage() {
        return loadedFor == null ? "-" : loadedFor;
    }

    /** Client selected language code (e.g. "es_tx"), in the config folder's case. */
    private static String selectedLanguage() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.getLanguageManager() == null) return null;
        // Locale.ROOT keeps the lowercase result from depending on the default locale, so it
        // matches the folder names.
        return mc.getLanguageManager().getSelected().toLowerCase(Locale.ROOT);
    }

    /**
     * Translation for a text, or null when there is none.
     *
     * <p>Refreshes the dictionary when the client's language changed since the last
     * load, so switching languages on the fly re-translates with the matching folders
     * from then on.
     *
     * <p>Glyph characters at the ends are set aside, the inner text is looked up, and
     * a hit comes back wrapped in the same glyphs.
     */
    public static String translate(String raw) {
        if (raw == null || raw.isEmpty()) return null;
        refreshLanguage();
        if (entries.isEmpty()) return null;

        int start = 0;
        int end = raw.length();
        while (start < end && (isGlyph(raw.charAt(start)) || Character.isWhitespace(raw.charAt(start)))) start++;
        while (end > start && (isGlyph(raw.charAt(end - 1)) || Character.isWhitespace(raw.charAt(end - 1)))) end--;
        // Text made only of glyphs or whitespace is never looked up.
        if (start >= end) return null;

        String translated = entries.get(raw.substring(start, end));
        if (translated == null) return null;
        return raw.substring(0, start) + translated + raw.substring(end);
    }

    /**
     * Reloads when the client's language changed since the last load.
     *
     * <p>Cheap: the language is a string read from the language manager, and a reload
     * only happens when it differs from the last one.
     */
    public static void refreshLanguage() {
        String current = selectedLanguage();
        // A null language never triggers a reload. A null loadedFor always differs from a real
        // language, so the first known language loads.
        if (current != null && !current.equals(loadedFor)) reload();
    }

    /**
     * (Re)loads the dictionary for the selected language.
     *
     * @return the number of translations loaded, or -1 on I/O error
     */
    public static int reload() {
        String language = selectedLanguage();
        Path root = FMLPaths.CONFIGDIR.get().resolve(DatapackTranslate.MODID);
        Map<String, String> loaded = new HashMap<>();
        try {
            if (!Files.isDirectory(root)) {
                Files.createDirectories(root);
                LOGGER.info("[{}] Created {}. Put a folder per language inside, e.g. es/", DatapackTranslate.MODID, root);
                entries = Map.of();
                // The language is recorded here too, so the next refresh does not create the
                // folder again until the language changes.
                loadedFor = language;
                return 0;
            }
            for (Path dir : foldersFor(root, language)) {
                // Files inside one folder come in no fixed order, so a key repeated between them
                // has no fixed winner. A later folder, the exact code, always wins over the base
                // folder.
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.json")) {
                    for (Path file : files) loadFile(file, loaded);
                }
            }
        } catch (IOException e) {
            LOGGER.error("[{}] Could not read {}", DatapackTranslate.MODID, root, e);
            // The previous map and loadedFor stay in place, so earlier translations remain active.
            return -1;
        }
        // The new map is published only after every file has been read, never half filled.
        entries = Map.copyOf(loaded);
        loadedFor = language;
        if (entries.isEmpty()) {
            LOGGER.info("[{}] No translations for '{}', leaving text as it is.", DatapackTranslate.MODID, language);
        } else {
            LOGGER.info("[{}] {} translation(s) active for '{}'.", DatapackTranslate.MODID, entries.size(), language);
        }
        return entries.size();
    }

    /**
     * The language folders to load for a code, base folder first so exact codes win.
     *
     * <p>{@code es_ar} loads {@code es/} then {@code es_ar/}; a bare {@code es} loads
     * only {@code es/}. Missing folders are skipped.
     */
    private static List<Path> foldersFor(Path root, String language) {
        List<Path> out = new ArrayList<>(2);
        if (language == null) return out;
        // Only the first underscore splits, so "a_b_c" loads "a/" and then "a_b_c/".
        String base = language.contains("_") ? language.substring(0, language.indexOf('_')) : language;
        Path baseDir = root.resolve(base);
        if (Files.isDirectory(baseDir)) out.add(baseDir);
        if (!base.equals(language)) {
            Path exact = root.resolve(language);
            if (Files.isDirectory(exact)) out.add(exact);
        }
        return out;
    }

    private static void loadFile(Path file, Map<String, String> into) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            var root = JsonParser.parseReader(reader);
            if (!root.isJsonObject()) {
                LOGGER.warn("[{}] {} is not a JSON object, skipping.", DatapackTranslate.MODID, file.getFileName());
                return;
            }
            var section = root.getAsJsonObject().get("textos");
            // A file without a "textos" object adds nothing and logs nothing.
            if (section == null || !section.isJsonObject()) return;
            int added = 0;
            for (var pair : section.getAsJsonObject().entrySet()) {
                // JSON null, arrays and objects are skipped. Numbers and booleans are used in
                // their string form.
                if (!pair.getValue().isJsonPrimitive()) continue;
                String translated = pair.getValue().getAsString();
                // A blank translation would erase the text, so it is ignored rather than applied.
                if (translated.isBlank()) continue;
                into.put(pair.getKey(), translated);
                added++;
            }
            LOGGER.info("[{}]   {}/{}: {} entries", DatapackTranslate.MODID, file.getParent().getFileName(), file.getFileName(), added);
        } catch (Exception e) { // parse errors too, one broken file must not poison the rest
            LOGGER.error("[{}] Could not parse {}", DatapackTranslate.MODID, file.getFileName(), e);
        }
    }

    private Dictionary() { }
}

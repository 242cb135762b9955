/*
 * Runs the mod the way the game does, through the real NeoForge.EVENT_BUS and a client command
 * dispatcher, against dictionary files written into a temporary game folder. start builds the mod
 * once, after the files and paths are in place, and registers its commands. The tests share static
 * state: MC, DISPATCHER, the game folder and whatever Dictionary last loaded. So every test that
 * checks translations first calls load, which selects a language and types the reload command.
 * Replies are collected from a source that captures components, and chat and tooltip events are
 * posted on the bus and read back once listeners have run.
 */
package com.od105.datapacktranslate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the game joins it: constructed once, the real bus, commands typed into the dispatcher. */
class DatapackTranslateTest {
    /**
     * Static, so one folder serves the whole class and exists before start runs.
     */
    @TempDir
    static Path game;
    /**
     * Built in the static initializer, so the stub's getInstance() already returns it when start
     * constructs the mod.
     */
    static final Minecraft MC = new Minecraft("es_tx");
    static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

    @BeforeAll
    static void start() throws IOException {
        // es is the base folder and es_tx the exact one, and Hello sits in both. The tests expect
        // Howdy from es_tx to win while Bye still comes from es, so the merge has 2 entries.
        write("es/a.json", "{\"textos\": {\"Hello\": \"Hola\", \"Bye\": \"Adios\"}}");
        write("es_tx/b.json", "{\"textos\": {\"Hello\": \"Howdy\"}}");
        // Paths are set before the mod is built.
        FMLPaths.loadAbsolutePaths(game);
        new DatapackTranslate(BusBuilder.builder().build(), new ModContainer());
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(DISPATCHER));
    }

    static void write(String file, String json) throws IOException {
        // The mod's files go in game/config/datapacktranslate/<language folder>/, since CONFIGDIR
        // resolves to game/config.
        Path path = game.resolve("config/datapacktranslate").resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, json);
    }

    static String type(String command) throws Exception {
        List<Component> replies = new ArrayList<>();
        DISPATCHER.execute(command, new CommandSourceStack(replies::add));
        // Only the first reply is returned, and a command that sends no reply makes get(0) throw.
        return replies.get(0).getString();
    }

    static String load(String language) throws Exception {
        // The language is selected before reload, so the reload reads that language's folders.
        MC.getLanguageManager().setSelected(language);
        return type("datapacktranslate reload");
    }

    @Test
    void reloadAndStatusMergeBaseAndExactFolders() throws Exception {
        assertEquals("[datapacktranslate] 2 translation(s) loaded.", load("es_tx"));
        assertEquals("[datapacktranslate] 2 translation(s) active for 'es_tx'.", type("datapacktranslate status"));
        assertEquals("Howdy", Dictionary.translate("Hello"));
        assertEquals("Adios", Dictionary.translate("Bye"));
    }

    @Test
    void reloadReportsAnUnreadableConfigFolder(@TempDir Path other) throws Exception {
        Files.createDirectories(other.resolve("config"));
        // A plain file stands where the folder should be, so the folder cannot be listed.
        Files.writeString(other.resolve("config/datapacktranslate"), "not a folder");
        FMLPaths.loadAbsolutePaths(other);
        try {
            assertEquals("[datapacktranslate] Could not read the config folder, see the log.", type("datapacktranslate reload"));
        } finally {
            // Restored in finally, so later tests see the shared folder even when the assertion
            // fails.
            FMLPaths.loadAbsolutePaths(game);
        }
    }

    @Test
    void followsTheClientLanguageEvery20Ticks() throws Exception {
        load("es_tx");
        MC.getLanguageManager().setSelected("es");
        // After 19 ticks the status still names es_tx, and the 20th tick switches it to es.
        for (int i = 0; i < 19; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals("[datapacktranslate] 2 translation(s) active for 'es_tx'.", type("datapacktranslate status"));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals("[datapacktranslate] 2 translation(s) active for 'es'.", type("datapacktranslate status"));
    }

    @Test
    void skipsWhatADictionaryFileCannotGive() throws Exception {
        // Skipped inputs: an array root, a file without textos, and truncated JSON. In good.json,
        // a blank value, a null and an array are also dropped, so only Hello to Bonjour counts,
        // giving 1.
        write("fr/array.json", "[\"Hello\"]");
        write("fr/other.json", "{\"words\": {\"Hello\": \"Salut\"}}");
        write("fr/broken.json", "{\"textos\": {\"Hello\": ");
        write("fr/good.json", "{\"textos\": {\"Hello\": \"Bonjour\", \"Bye\": \" \", \"Yes\": null, \"No\": [\"Non\"]}}");
        assertEquals("[datapacktranslate] 1 translation(s) loaded.", load("fr"));
        assertEquals("Bonjour", Dictionary.translate("Hello"));
    }

    @Test
    void translatesChatLeavesKeepingGlyphsSpacesAndStyle() throws Exception {
        load("es_tx");
        Style bold = Style.EMPTY.withBold(true);
        Component untouched = Component.literal("Nope");
        // The root holds a leading glyph, spaces and Hello, in bold. Its siblings are Bye and an
        // untranslatable Nope.
        Component message = Component.literal("\uE001 Hello ").setStyle(bold).append(Component.literal("Bye")).append(untouched);
        Component shown = NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent(message)).getMessage();
        // Hello becomes Howdy between the glyph and the trailing space, Bye becomes Adios, and
        // Nope is unchanged.
        assertEquals("\uE001 Howdy AdiosNope", shown.getString());
        assertEquals(bold, shown.getStyle());
        // A leaf with no match is kept as the very same object, not a copy.
        assertSame(untouched, shown.getSiblings().get(1));

        Component plain = Component.literal("Nothing here");
        // With nothing to translate, the event still holds the original message object.
        assertSame(plain, NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent(plain)).getMessage());
    }

    @Test
    void translatesTooltipLines() throws Exception {
        load("es_tx");
        // Mutable, because listeners may replace lines in the list.
        List<Component> lines = new ArrayList<>(List.of(Component.literal("Bye")));
        assertEquals("Adios", NeoForge.EVENT_BUS.post(new ItemTooltipEvent(lines)).getToolTip().get(0).getString());
    }
}

// Stand-in for the game client: starts the mod as NeoForge does, then plays the player's part from standard input.
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.od105.datapacktranslate.DatapackTranslate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Game folder run/; args: [language]. Types: /command, lang CODE, item NAME, or a chat line. */
public class ConsoleClient {
    /**
     * Reads standard input line by line until it ends. The prefix checks run in order, so a line
     * is only tried as an item after it failed to be a command or a language switch.
     */
    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info"); // as the game logs, even under mvn -q
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        // The game folder is run under the working directory, so FMLPaths.CONFIGDIR becomes
        // run/config.
        FMLPaths.loadAbsolutePaths(Path.of("run"));
        // The constructor records itself as the stub's getInstance(), so it is built before the
        // mod. With no argument the language is en_us.
        Minecraft mc = new Minecraft(args.length > 0 ? args[0] : "en_us");
        new DatapackTranslate(BusBuilder.builder().build(), new ModContainer());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // Posted after the mod exists, so any listeners it registered receive the dispatcher.
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        // Each reply is printed as its plain string.
        CommandSourceStack source = new CommandSourceStack(message -> out.println(message.getString()));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("/")) {
                try {
                    // The leading slash is dropped, so "/datapacktranslate status" runs
                    // "datapacktranslate status".
                    dispatcher.execute(line.substring(1), source);
                } catch (CommandSyntaxException e) {
                    // An unknown or incomplete command prints its message, and reading goes on.
                    out.println(e.getMessage());
                }
            } else if (line.startsWith("lang ")) {
                // For example, "lang  fr " selects "fr".
                mc.getLanguageManager().setSelected(line.substring(5).trim());
                // Twenty ticks are posted because the test shows that the language change is
                // noticed only on the 20th. The new language is therefore active before the next
                // input line.
                for (int i = 0; i < 20; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            } else if (line.startsWith("item ")) {
                // Copied into an ArrayList because List.of is immutable and listeners may replace
                // lines.
                List<Component> lines = new ArrayList<>(List.of(Component.literal(line.substring(5))));
                NeoForge.EVENT_BUS.post(new ItemTooltipEvent(lines)).getToolTip().forEach(l -> out.println(l.getString()));
            } else {
                // Any other line, including an empty one, is treated as a chat message. What gets
                // printed is the message as listeners left it.
                out.println(NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent(Component.literal(line))).getMessage().getString());
            }
        }
    }
}

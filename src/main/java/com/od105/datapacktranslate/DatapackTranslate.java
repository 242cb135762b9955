/*
 * Connects the shared static Dictionary to the client: the constructor subscribes this instance to
 * the game event bus and loads translations once. The handlers then route chat messages and
 * tooltip lines through Translator. Two client commands reload or report the dictionary, and a
 * tick counter re-checks the selected language.
 */
package com.od105.datapacktranslate;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.logging.LogUtils;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.slf4j.Logger;

/** {@code datapacktranslate} — client-side translation dictionary for datapack text. */
@Mod(DatapackTranslate.MODID)
public class DatapackTranslate {
    public static final String MODID = "datapacktranslate";
    private static final Logger LOGGER = LogUtils.getLogger();

    public DatapackTranslate(IEventBus modEventBus, ModContainer modContainer) {
        // Without this registration none of the @SubscribeEvent handlers below would receive
        // events.
        NeoForge.EVENT_BUS.register(this);
        // reload returns the count loaded or -1 on an I/O error; only the zero case is logged
        // here, since Dictionary logs its own errors.
        if (Dictionary.reload() == 0) {
            LOGGER.info("[{}] No translations yet. Nothing will be changed.", MODID);
        }
    }

    @SubscribeEvent
    public void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.literal(MODID)
                .then(Commands.literal("reload").executes(ctx -> {
                    int n = Dictionary.reload();
                    // n is -1 only when reload hit an IOException; zero is still reported as a
                    // successful load of 0 translations.
                    ctx.getSource().sendSuccess(() -> n < 0
                            ? Component.literal("[" + MODID + "] Could not read the config folder, see the log.")
                            : Component.literal("[" + MODID + "] " + n + " translation(s) loaded."), false);
                    // The command result is 0 only for the I/O failure, so an empty but readable
                    // folder still counts as success.
                    return n < 0 ? 0 : 1;
                }))
                .then(Commands.literal("status").executes(ctx -> {
                    ctx.getSource().sendSuccess(() -> Component.literal("[" + MODID + "] "
                            + Dictionary.size() + " translation(s) active for '"
                            + Dictionary.activeLanguage() + "'."), false);
                    return 1;
                }));

        event.getDispatcher().register(root);
    }

    /** Chat messages, datapack tellraw text included. */
    @SubscribeEvent
    public void onChatReceived(ClientChatReceivedEvent event) {
        event.setMessage(Translator.translate(event.getMessage()));
    }

    /** Item names and lore. */
    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        // Each tooltip line is replaced in place; Translator hands back the same component when
        // nothing in it matched.
        event.getToolTip().replaceAll(Translator::translate);
    }

    /** Every 20 ticks the client checks whether the language changed (see Dictionary.refreshLanguage). */
    private int tickCounter = 0;

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        // The counter runs 1 to 20, so the check fires on every 20th tick and then starts over
        // from 0.
        if (++tickCounter >= 20) {
            tickCounter = 0;
            Dictionary.refreshLanguage();
        }
    }
}

// Stand-in for Brigadier: walks the typed words through the registered literal tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs the command the input names; an unknown or incomplete one throws. */
    public int execute(String input, S source) throws CommandSyntaxException {
        LiteralArgumentBuilder<S> node = root;
        // Literal words only; Brigadier also parses arguments.
        for (String word : input.trim().split("\\s+")) {
            node = node.children.get(word);
            if (node == null) break;
        }
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source));
    }
}

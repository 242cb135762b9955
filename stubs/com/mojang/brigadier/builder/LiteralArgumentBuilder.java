// Stand-in for Brigadier: one word of a command tree, its sub-words and what it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.HashMap;
import java.util.Map;

public class LiteralArgumentBuilder<S> {
    public final Map<String, LiteralArgumentBuilder<S>> children = new HashMap<>();
    public Command<S> command;
    private final String literal;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        // A second child with the same word replaces the first, whereas Brigadier merges them.
        children.put(child.literal, child);
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }
}

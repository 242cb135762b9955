// Stand-in for Minecraft: what a text component holds.
package net.minecraft.network.chat;

public interface ComponentContents { }

// Stand-in for FML: the loader's handle on a mod.
package net.neoforged.fml;

public class ModContainer { }

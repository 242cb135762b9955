// Stand-in for NeoForge: the tooltip lines of a hovered item, which listeners may change.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.Event;

public class ItemTooltipEvent extends Event {
    private final List<Component> toolTip;

    public ItemTooltipEvent(List<Component> toolTip) {
        this.toolTip = toolTip;
    }

    public List<Component> getToolTip() {
        return toolTip;
    }
}

/*
 * Static fields register before the static block, all into class_7923.field_41175. Only blocks
 * with the ITEM bit get their own item.
 */
package net.minecraft;

import static net.minecraft.class_2248.*;

/** Stand-in for the game's Blocks (no part of the mods): the small registry of the stand-in world. */
public final class class_2246 {
    public static final class_2248 field_10124 = reg("air", new class_2248("Air", AIR));
    public static final class_2248 field_10340 = reg("stone", new class_2248("Stone", CUBE | OPAQUE | SOLID | ITEM));
    /** The two blocks that Parkur's flat tops leave out. */
    public static final class_2248 field_10092 = reg("magma_block", new class_2248("Magma Block", CUBE | OPAQUE | SOLID | ITEM));
    public static final class_2248 field_10525 = reg("slime_block", new class_2248("Slime Block", CUBE | OPAQUE | SOLID | ITEM));

    static {
        reg("dirt", new class_2248("Dirt", CUBE | OPAQUE | SOLID | ITEM));
        reg("grass_block", new class_2248("Grass Block", CUBE | OPAQUE | SOLID | ITEM));
        reg("oak_planks", new class_2248("Oak Planks", CUBE | OPAQUE | SOLID | ITEM));
        reg("glass", new class_2248("Glass", CUBE | SOLID | ITEM));
        reg("white_wool", new class_2248("White Wool", CUBE | OPAQUE | SOLID | ITEM));
        reg("red_wool", new class_2248("Red Wool", CUBE | OPAQUE | SOLID | ITEM));
        reg("blue_wool", new class_2248("Blue Wool", CUBE | OPAQUE | SOLID | ITEM));
        reg("sand", new class_2346("Sand", CUBE | OPAQUE | SOLID | ITEM));
        reg("gravel", new class_2346("Gravel", CUBE | OPAQUE | SOLID | ITEM));
        reg("chest", new class_2237("Chest", SOLID | ITEM));
        reg("water", new class_2248("Water", FLUID));
        reg("lava", new class_2248("Lava", FLUID));
    }

    private class_2246() {}

    /**
     * Calling it only forces the registrations to run.
     */
    static void bootstrap() {}

    private static class_2248 reg(String path, class_2248 block) {
        class_2960 id = new class_2960("minecraft", path);
        if (block.is(ITEM)) block.item = new class_1792(id.toString());
        class_7923.field_41175.add(id, block);
        return block;
    }
}

/*
 * swing prints the hand instead of animating.
 */
package net.minecraft;

/** Stand-in for the game's LivingEntity (no part of the mods): health and a swing. */
public class class_1309 extends class_1297 {
    public float health, maxHealth;

    public class_1309(class_638 world, double x, double y, double z, float health, float maxHealth) {
        super(world, x, y, z);
        this.health = health;
        this.maxHealth = maxHealth;
    }

    public float method_6032() {
        return health;
    }

    public float method_6063() {
        return maxHealth;
    }

    public void method_6104(class_1268 hand) {
        System.out.println("swing " + hand);
    }
}

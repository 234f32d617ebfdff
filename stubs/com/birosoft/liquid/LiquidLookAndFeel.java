/*
 * Stand-in for the Liquid look and feel com.birosoft.liquid.LiquidLookAndFeel, which no package
 * registry serves. A plain look and feel under that name: it paints as Swing's Metal does.
 */
package com.birosoft.liquid;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class LiquidLookAndFeel extends MetalLookAndFeel {

    public String getName() {
        return "Liquid";
    }

    public String getID() {
        return "Liquid";
    }

    public String getDescription() {
        return "Stand-in for the Liquid look and feel";
    }
}

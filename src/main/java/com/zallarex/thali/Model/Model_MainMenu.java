/*
 * Pairs a menu item's id with its option lines. Only the list is exposed, and the getter returns
 * the same ArrayList the constructor was given, not a copy.
 */
package com.zallarex.thali.Model;

import java.util.ArrayList;

/**
 * One menu item and its option lines.
 */
public class Model_MainMenu {

    String item_id;
    ArrayList<String> item_desc_options;

    public Model_MainMenu(String item_id, ArrayList<String> item_desc_options) {
        this.item_id = item_id;
        this.item_desc_options = item_desc_options;
    }

    public ArrayList<String> getItem_desc_options() {
        return item_desc_options;
    }
}

package com.mirevio.byb.physician.framework.entity;

/**
 * A long-press menu item: its text and what it does (0 star / unstar, 1 delete the chat,
 * 2 delete the patient, 3 mark unread).
 */
public class HomeMenu {

    private String name;
    private int type;

    public static HomeMenu getHomeMenu(String name, int type) {
        HomeMenu homeMenu = new HomeMenu();
        homeMenu.name = name;
        homeMenu.type = type;
        return homeMenu;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}

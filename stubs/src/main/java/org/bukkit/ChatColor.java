// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit;

public enum ChatColor {
    DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) { this.code = code; }

    public static String stripColor(String s) { return s == null ? null : s.replaceAll("\u00a7.", ""); }

    @Override
    public String toString() { return "\u00a7" + code; }
}

// Stand-in for the outside API's sprite type; no registry here serves it. No member of it is used.
package net.runelite.api;

public interface SpritePixels {
}

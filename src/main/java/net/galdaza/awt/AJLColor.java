/*
 * Maps a value from 0 to 1 onto a colour scale by blending, channel by channel, the two
 * neighbouring RGB stops of the chosen scale. Every scale needs at least two stops, since the
 * blend always reads a stop and the one after it.
 */
package net.galdaza.awt;

import java.awt.Color;

public class AJLColor {

  // Each scale is given by RGB stops, evenly spaced from 0 to 1.
  public enum ColorScale {
    FIRE(0x000000, 0x800000, 0xff4000, 0xffc000, 0xffffff),
    RAINBOW(0x0000ff, 0x00ffff, 0x00ff00, 0xffff00, 0xff0000),
    INFERNO(0x000004, 0x420a68, 0x932667, 0xdd513a, 0xfca50a, 0xfcffa4),
    VIRIDIS(0x440154, 0x3b528b, 0x21918c, 0x5ec962, 0xfde725),
    BLACK_BODY(0x000000, 0xb22222, 0xe36905, 0xeed214, 0xffffff),
    GREYSCALE(0x000000, 0xffffff),
    HOT(0x000000, 0xff0000, 0xffff00, 0xffffff),
    COOL(0x00ffff, 0xff00ff),
    GREEN(0x000000, 0x00ff00),
    PSYCHEDELIC(0xff00ff, 0x00ffff, 0xffff00, 0xff0000, 0x00ff00, 0x0000ff),
    BINARY(0xffffff, 0x000000);

    protected final int[] stops;

    ColorScale(int... stops) {
      this.stops = stops;
    }

    // The colour of value, interpolated linearly between the stops; values outside 0..1 are clipped.
    public Color getColor(double value) {
      double x = Math.max(0, Math.min(1, value)) * (stops.length - 1);
      // Capping i at the next-to-last stop keeps i + 1 in range at value 1. For FIRE, x = 4 gives
      // i = 3 and w = 1, which is exactly the last stop.
      int i = Math.min((int)x, stops.length - 2);
      double w = x - i;
      int rgb = 0;
      // Each pass blends one 8-bit channel, from blue up to red. For FIRE at 0.6, x = 2.4 and w =
      // 0.4, so green is 64 * 0.6 + 192 * 0.4 = 115.2, rounded to 115.
      for (int shift = 0; shift < 24; shift += 8) {
        rgb |= (int)Math.round(((stops[i] >> shift) & 255) * (1 - w) + ((stops[i + 1] >> shift) & 255) * w) << shift;
      }
      return new Color(rgb);
    }
  }
}

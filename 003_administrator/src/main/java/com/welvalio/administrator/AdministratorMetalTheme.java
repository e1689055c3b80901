/*
 * Supplies a Swing Metal look-and-feel theme whose colors live in mutable fields instead of the
 * fixed palette of DefaultMetalTheme. Each of the fourteen colors has a getter that overrides the
 * public MetalTheme accessor, so Metal components read the color from these fields. Each also has
 * an RGB getter that returns the color packed into an int, and two setters: one takes a packed int
 * and one takes red, green and blue. The fields start null, so initColor, or a setter for every
 * color, must run before the theme is applied or any RGB getter is called.
 */
package com.welvalio.administrator;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class AdministratorMetalTheme extends DefaultMetalTheme {

	private final ColorUIResource titlecolor = new ColorUIResource (97, 160, 255); 
	private final ColorUIResource selectedcolor = new 
				 ColorUIResource (128, 255, 128);
	private final ColorUIResource selectedmenucolor = new
				 ColorUIResource (170, 204, 255);
	private final ColorUIResource backcolor = new 
				 ColorUIResource (45, 68, 145);

	/**
	 * Each field is replaced, not changed in place, by its setters. Its plain getter returns it as
	 * is, so the getter returns null until it is set, and the matching RGB getter throws
	 * NullPointerException.
	 */
	private ColorUIResource focusColor, 
							desktopColor,
							primaryControl,
							primaryControlShadow,
							primaryControlDarkShadow,
							primaryControlInfo,
							primaryControlHighlight,
							systemTextColor,
							textHighlightColor,
							highlightedTextColor,
							windowTitleBackground,
							windowTitleForeground,
							menuSelectedBackground,
							menuSelectedForeground;
							 		
	 

	/**
	 * Because this overrides MetalTheme's accessor, the value comes from the field, not from the
	 * DefaultMetalTheme palette.
	 */
	public ColorUIResource getDesktopColor() {
		return desktopColor;
	}

	/**
	 * Returns the packed ARGB value with alpha 0xFF, so the desktop color (45, 68, 145) set by
	 * initColor gives 0xFF2D4491, which is a negative int.
	 */
	public int getDesktopColorRGB() {
		return desktopColor.getRGB();
	}

	public ColorUIResource getFocusColor() {
		return focusColor;
	}

	public int getFocusColorRGB() {
		return focusColor.getRGB();
	}

	public ColorUIResource getHighlightedTextColor() {
		return highlightedTextColor;
	}

	public int getHighlightedTextColorRGB() {
		return highlightedTextColor.getRGB();
	}

	public ColorUIResource getMenuSelectedBackground() {
		return menuSelectedBackground;
	}

	public int getMenuSelectedBackgroundRGB() {
		return menuSelectedBackground.getRGB();
	}

	public ColorUIResource getMenuSelectedForeground() {
		return menuSelectedForeground;
	}

	public int getMenuSelectedForegroundRGB() {
		return menuSelectedForeground.getRGB();
	}

	public ColorUIResource getPrimaryControl() {
		return primaryControl;
	}

	public ColorUIResource getPrimaryControlDarkShadow() {
		return primaryControlDarkShadow;
	}

	public int getPrimaryControlDarkShadowRGB() {
		return primaryControlDarkShadow.getRGB();
	}

	public ColorUIResource getPrimaryControlHighlight() {
		return primaryControlHighlight;
	}

	public int getPrimaryControlHighlightRGB() {
		return primaryControlHighlight.getRGB();
	}

	public ColorUIResource getPrimaryControlInfo() {
		return primaryControlInfo;
	}

	public int getPrimaryControlInfoRGB() {
		return primaryControlInfo.getRGB();
	}

	public int getPrimaryControlRGB() {
		return primaryControl.getRGB();
	}

	public ColorUIResource getPrimaryControlShadow() {
		return primaryControlShadow;
	}

	public int getPrimaryControlShadowRGB() {
		return primaryControlShadow.getRGB();
	}

	public ColorUIResource getSystemTextColor() {
		return systemTextColor;
	}

	public int getSystemTextColorRGB() {
		return systemTextColor.getRGB();
	}

	public ColorUIResource getTextHighlightColor() {
		return textHighlightColor;
	}

	public int getTextHighlightColorRGB() {
		return textHighlightColor.getRGB();
	}

	public ColorUIResource getWindowTitleBackground() {
		return windowTitleBackground;
	}

	public int getWindowTitleBackgroundRGB() {
		return windowTitleBackground.getRGB();
	}

	public ColorUIResource getWindowTitleForeground() {
		return windowTitleForeground;
	}

	public int getWindowTitleForegroundRGB() {
		return windowTitleForeground.getRGB();
	}

	/**
	 * Fills all fourteen fields. Several share a value: (97, 160, 255) serves primary control, its
	 * highlight, window title background and menu selection background; (1, 5, 92) serves focus,
	 * control info, window title foreground and menu selection foreground; both shadows are gray
	 * 128.
	 */
	public void initColor() {
		setFocusColor(1,5,92);setDesktopColor(45, 68, 145);
		setPrimaryControl(97, 160, 255);
		setPrimaryControlShadow(128, 128, 128);
		setPrimaryControlDarkShadow(128, 128, 128);
		setPrimaryControlInfo(1,5,92);
		setPrimaryControlHighlight(97, 160, 255);
		setSystemTextColor(0,0,0);
		setTextHighlightColor(255, 204, 0);
		setHighlightedTextColor(255, 0, 0);
		setWindowTitleBackground(97, 160, 255); 
		setWindowTitleForeground(1,5,92);
		setMenuSelectedBackground(97, 160, 255);
		setMenuSelectedForeground(1,5,92);
	}

	/**
	 * ColorUIResource(int) reads only the low 24 bits as red, green and blue and makes the color
	 * opaque, so 0xFF0000 gives opaque red whatever the top byte is.
	 */
	public void setDesktopColor(int rgb) {
		desktopColor = new ColorUIResource(rgb);
	}
	/**
	 * Each component must lie in 0 to 255, or the Color constructor throws
	 * IllegalArgumentException. Components that already picked up the old object keep it, since a
	 * new object is stored.
	 */
	public void setDesktopColor(int r, int g, int b) {desktopColor = new ColorUIResource(r, g, b);}
	public void setFocusColor(int rgb) {
		focusColor = new ColorUIResource(rgb);
	}
	public void setFocusColor(int r, int g, int b) {focusColor = new ColorUIResource(r, g, b);}
	public void setHighlightedTextColor(int rgb) {
		highlightedTextColor = new ColorUIResource(rgb);
	}
	public void setHighlightedTextColor(int r, int g, int b) {highlightedTextColor = new ColorUIResource(r, g, b);}
	public void setMenuSelectedBackground(int rgb) {
		menuSelectedBackground = new ColorUIResource(rgb);
	}
	public void setMenuSelectedBackground(int r, int g, int b) {menuSelectedBackground = new ColorUIResource(r, g, b);}
	/**
	 * Stores into menuSelectedForeground, the field that getMenuSelectedForeground reads.
	 */
	public void setMenuSelectedForeground(int rgb) {
		menuSelectedForeground = new ColorUIResource(rgb);
	}
	public void setMenuSelectedForeground(int r, int g, int b) {menuSelectedForeground = new ColorUIResource(r, g, b);}
	public void setPrimaryControl(int rgb) {
		primaryControl = new ColorUIResource(rgb);
	}
	public void setPrimaryControl(int r, int g, int b) {primaryControl = new ColorUIResource(r, g, b);}
	public void setPrimaryControlDarkShadow(int rgb) {
		primaryControlDarkShadow = new ColorUIResource(rgb);
	}
	public void setPrimaryControlDarkShadow(int r, int g, int b) {primaryControlDarkShadow = new ColorUIResource(r, g, b);}
	public void setPrimaryControlHighlight(int rgb) {
		primaryControlHighlight = new ColorUIResource(rgb);
	}
	public void setPrimaryControlHighlight(int r, int g, int b) {primaryControlHighlight = new ColorUIResource(r, g, b);}
	public void setPrimaryControlInfo(int rgb) {
		primaryControlInfo = new ColorUIResource(rgb);
	}
	public void setPrimaryControlInfo(int r, int g, int b) {primaryControlInfo = new ColorUIResource(r, g, b);}
	public void setPrimaryControlShadow(int rgb) {
		primaryControlShadow = new ColorUIResource(rgb);
	}
	public void setPrimaryControlShadow(int r, int g, int b) {primaryControlShadow = new ColorUIResource(r, g, b);}
	public void setSystemTextColor(int rgb) {
		systemTextColor = new ColorUIResource(rgb);
	}
	public void setSystemTextColor(int r, int g, int b) {systemTextColor = new ColorUIResource(r, g, b);}
	public void setTextHighlightColor(int rgb) {
		textHighlightColor = new ColorUIResource(rgb);
	}
	public void setTextHighlightColor(int r, int g, int b) {textHighlightColor = new ColorUIResource(r, g, b);}
	public void setWindowTitleBackground(int rgb) {
		windowTitleBackground = new ColorUIResource(rgb);
	}
	public void setWindowTitleBackground(int r, int g, int b) {windowTitleBackground = new ColorUIResource(r, g, b);}
	public void setWindowTitleForeground(int rgb) {
		windowTitleForeground = new ColorUIResource(rgb);
	}
	public void setWindowTitleForeground(int r, int g, int b) {windowTitleForeground = new ColorUIResource(r, g, b);}
}

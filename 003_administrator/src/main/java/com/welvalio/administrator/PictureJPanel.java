package com.welvalio.administrator;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageProducer;

import javax.swing.JPanel;

/**
 *Herite de JPanel, permet d'afficher une image dans la JPanel.
 *le cycle de vie de l'image son chargement, son dessin font partie inerinte
 *de la Panel
 *Paints an image and supports several styles of drawing such as tiled,
 *centered, scaled to fit and normal images.
 */
public class PictureJPanel extends JPanel
{
    public static final int IMAGE_TILED = 0;
    public static final int IMAGE_CENTERED = 1;
    public static final int IMAGE_SCALED_TO_FIT = 2;
    public static final int IMAGE_NORMAL = 3;
    public static final int IMAGE_NORMAL_LEFT = 4;
    
    /**
     * Le style d'affichage de l'image.
     */
    private int imageStyle;
    /**
     * Image Java.
     */
    private transient Image image = null;
    
    /**
     *Nom et pas l'url la localisation de l'image.
     */
    private String imageName = "";
  
  /**
  * Default constructor.
  */
  public PictureJPanel()
  {
    // The panel is non-opaque so the parent's background shows wherever the image does not cover
    // it, as with the centered, normal and tiled styles.
    super.setOpaque(false);
    imageStyle = IMAGE_NORMAL;
  }
  
  /**
  * Default constructor that initializes the imageStyle.
  */
  public PictureJPanel(int imgStyle)
  {
        // this() runs first so opacity and the IMAGE_NORMAL default are set; setStyle then
        // repaints only if the new style differs.
        this();
        setStyle(imgStyle);
  }
  
  /**
  * Constructor that initializes the name of the image and 
  * initializes the image.
  */
  public PictureJPanel(String name)
  {
        this();
        imageName = name;
        initPicture();
  }
  
  /**
  * Constructor that initializes the name of the image
  * and the style.
  */
  public PictureJPanel(String name, int style) 
  {
        this();
        imageName = name;
        initPicture();
        setStyle(style);
    } 
  
  /**
  * Accessor method that returns the name of the image.
  */
  public String getImageName() {
        return (imageName);
    }
  
  /**
  * Accessor method that returns the imageStyle.
  */
  public int getStyle() {
        return (this.imageStyle);
    }
  
  /**
  * Initialize the picture.
  */
  private void initPicture() {
        // An empty name leaves the image as it is, which is null right after construction, so
        // paint draws nothing.
        if (imageName.length() > 0)
        image = loadImage(imageName);
    }
  
    /**
     * Construct an image from a resource found relative to this class,
     * or null if it cannot be loaded.
     */
  
    protected Image loadImage(String fileName) {
        try {
            // The name resolves relative to this class's package unless it starts with "/". A
            // missing resource or non-image content ends in an exception and gives null.
            return (createImage((ImageProducer) this.getClass().getResource(fileName).getContent()));
        }
        catch (Exception e) {
            return (null);
        }
    }
  
  /**
  * Overriden paint() that draws the image based on the configured style.
  */
  public void paint(Graphics screen) {
        // The image is drawn after super.paint, so it appears on top of children and border.
        super.paint(screen);
    Dimension d = getSize();
    
    if (image != null) {
            // Both sizes are -1 until the image dimensions are known. Passing this as observer
            // repaints the panel once loading progresses.
            int height = image.getHeight(this);
            int width = image.getWidth(this);
      
            switch (imageStyle) {
                case IMAGE_TILED:
                    paintTILED(screen, width, height, d);
                    break;
          
                case IMAGE_CENTERED:
                    paintCENTERED(screen,width,height,d);
                    break;
                    
                  case IMAGE_SCALED_TO_FIT:
                    paintSCALEDTOFIT(screen,width,height,d);
                    break;
          
                case IMAGE_NORMAL:
                    paintNORMAL(screen,width,height,d);
                    break;
                    
                  case IMAGE_NORMAL_LEFT:
                    paintNormalLeft(screen,width,height,d);
                    break;
          
                // Any unknown style value paints tiled.
                default:
                    paintTILED(screen, width, height, d);
                    break;
            }
    }
  }
  
  /**
  * Paint the image and center it.
  */
  public void paintCENTERED(Graphics screen, int width, int height,Dimension d) {
        // For example, a 300x200 panel and a 100x50 image draw at (100,75). An image larger than
        // the panel gets negative offsets and is cropped equally on each side.
        screen.drawImage(image, (d.width/2-(width/2)) , (d.height/2-(height/2)), width, height, this);
    } 
  
  /**
  * Paint the image using its raw dimensions.
  */
  public void paintNORMAL(Graphics screen, int width, int height,Dimension d) {
        screen.drawImage(image, 0, 0, this);
    } 
  
  /**
  * Paint the image on the left edge, 40 pixels above the bottom of the panel.
  */
  public void paintNormalLeft(Graphics screen, int width, int height,Dimension d) {
    // For example, a panel 400 high and an image 60 high draw at y = 400-60-40 = 300.
    screen.drawImage(image, 0,getSize().height-height-40,this);
  } 
  
    /**
  * Paint the image and scaled it to the dimensions of the JPanel.
  */
  public void paintSCALEDTOFIT(Graphics screen, int width, int height,Dimension d) {
        // This stretches to the panel size without keeping the aspect ratio.
        screen.drawImage(image, 0, 0, d.width, d.height, this);
    } 
  
  /**
  * Paint the image and tile it accross the screen.
  */
  public void paintTILED(Graphics screen, int width, int height, Dimension d) {
        // This is ceiling division, so a partial tile at the right or bottom edge is still drawn
        // and clipped. A width of 250 with 100-wide tiles gives 3 columns.
        int totalHorizontalImages = d.width/width; 
        if (d.width%width != 0)
        totalHorizontalImages++;
    
        int totalVerticalImages = d.height/height;
        if (d.height%height != 0) 
        totalVerticalImages++;
    
        int startHorizontal = 0;
        int startVertical = 0;
    
        for (int i=0; i<totalVerticalImages; i++) {
            startHorizontal = 0;
      
            for (int j=0; j<totalHorizontalImages; j++) {
                screen.drawImage(image, startHorizontal, startVertical, width, height, this);
                startHorizontal += width;
            }
      
            startVertical += height;
        }
    }
  
    /**
     *    Set the imageName and reload the image.
     */
  public void setImageName(String imgName) {
        imageName = imgName;
        initPicture();
        repaint();
    }
  
  /**
  * Set the imageStyle.
  */
  public void setStyle(int imageStyle) {
        // This repaints only on an actual change.
        if (imageStyle != this.imageStyle) {
            this.imageStyle = imageStyle;
            repaint();
        }
    }
  
  /**
  * Updates the graphics screen.
  */
  public void update(Graphics screen) {
    paint(screen);
  }

	/**
	 * Sets the image to be used for drawing, without repainting.
	 */
	public void setPicture(Image i) {
		// The image name is left unchanged, and the caller must call repaint.
		this.image=i;
	}
}

package jp.co.milanor.mop.user.preference;

import java.awt.Color;

/** 
 * Prefrences.Colors Interface
 */
public interface Colors {

    /** The DEFAULT background color [255, 255, 153] */
 public static final Color DEFAULT_BACKGROUND_COLOR = new Color(255, 255, 153);
    /** The DEFAULT instance color [204, 255, 255] */
 public static final Color DEFAULT_INSTANCE_COLOR = new Color(204, 255, 255);
    /** The DEFAULT border color [50, 50, 50] */
 public static final Color DEFAULT_BORDER_COLOR = new Color(50, 50, 50);
    /** The DEFAULT entry-line color [51, 102, 255] */
 public static final Color DEFAULT_ENTYRY_ARROW_COLOR = new Color(51, 102, 255);
    /** The DEFAULT exit-line color [51, 153, 0] */
 public static final Color DEFAULT_EXIT_ARROW_COLOR = new Color(51,153,0);
    /** The DEFAULT exceptoin-line color [204, 51, 0] */
 public static final Color DEFAULT_EXCEPTION_ARROW_COLOR = new Color(204, 51, 0);

    
    /** Alive instance color [204, 255, 255] */
    public static final Color INSTANCE_COLOR = new Color(204, 255, 255);
    
    /** Static color [153, 153, 153] */
    public static final Color STATIC_COLOR = new Color(153, 153, 153);
    /** Non-active color [gray 204] */
    public static final Color NONACTIVE_COLOR = new Color(204, 204, 204);
    /** Statics header color [255, 204, 0] */
    public static final Color HEADER_COLOR = new Color(255, 204, 0);
    /** Entry-line color [51, 102, 255] */
    public static final Color ENTYRY_ARROW_COLOR = new Color(51, 102, 255);
    /** Exit-line color [51, 153, 0] */
    public static final Color EXIT_ARROW_COLOR = new Color(51, 153, 0);
    /** Excepton-line color [204, 51, 0] */
    public static final Color EXCEPTION_ARROW_COLOR = new Color(204, 51, 0);
    /** The excepton warning color [204, 0, 0] */
    public static final Color EXCEPTION_WARNING_COLOR = new Color(204, 0, 0);
    /** The border color [50, 50, 50] */
    public static final Color BORDER_COLOR = new Color(50, 50, 50);
    
}

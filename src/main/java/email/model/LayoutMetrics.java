/*
 * Mutable holder for five integer layout metrics and a visibility flag, with setters for every
 * metric except depth.
 */
package email.model;

public class LayoutMetrics {

    private int width;
    private int height;
    private int weight;
    private int depth;
    private int spacing;
    private boolean visible;

    /**
     * Leaves every metric at zero and visible false.
     */
    public LayoutMetrics() {}

    /**
     * The only way to set depth, since it has no setter; visible still starts false.
     */
    public LayoutMetrics(int width, int height, int weight, int depth, int spacing) {
        this.width = width;
        this.height = height;
        this.weight = weight;
        this.depth = depth;
        this.spacing = spacing;
    }

    // region setters
    public void setWidth(int value) {
        width = value;
    }

    public void setHeight(int value) {
        height = value;
    }

    public void setWeight(int value) {
        weight = value;
    }

    public void setSpacing(int value) {
        spacing = value;
    }

    public void setVisible(boolean value) {
        visible = value;
    }
    // endregion

    // region getters
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Returns 0 on objects built with the no-argument constructor, because nothing else assigns
     * depth.
     */
    public int getDepth() {
        return depth;
    }

    public int getSpacing() {
        return spacing;
    }

    public boolean isVisible() {
        return visible;
    }
    // endregion
}

/*
 * Lays out a chip's pins around a square body and its peripherals as boxes, two columns per
 * catalog, in fixed drawing units. It paints them through a translate-and-scale transform that
 * zoom, fit and dragging change. layoutChip fills the bounds maps once per chip; paint draws from
 * them, and the hit tests map widget points back into drawing units to search them. Status and
 * tool-tip maps set from outside choose colours and hover text, and with no chip nothing is drawn
 * or hit.
 */
package org.cysatra.mcu.ui.widget;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cysatra.cosmart.schematic.Catalog;
import org.cysatra.cosmart.schematic.IC;
import org.cysatra.cosmart.schematic.Peripheral;
import org.cysatra.cosmart.schematic.Pin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Draws a chip in its quad flat package: the pins, numbered and named, on the four sides, counted
 * anticlockwise from the top left, and the peripherals by catalog on the body. Pins and
 * peripherals are coloured by their state. Zoom level 0 fits the chip to the widget; a drag moves
 * the drawing.
 */
public class MCUWidget extends Canvas
{
    /**
     * Status values for pins and peripherals; paint shows CONFLICT red, CONFIGURED green, and
     * ORIGINAL grey on pins but white on peripheral boxes.
     */
    public static final int ORIGINAL = 0, CONFIGURED = 1, CONFLICT = 2;

    /**
     * Sizes in drawing units before scaling; for 48 pins, 12 a side, the body is 12*24+2*24 = 336
     * and the whole drawing 336+2*(24+80) = 544 square.
     */
    private static final int PITCH = 24, PIN_LENGTH = 24, NAME_SPACE = 80, BOX_WIDTH = 110, BOX_HEIGHT = 20;
    /**
     * Each level multiplies the fitted scale by 1.25, so level -5 draws at about a third of the
     * fitted size and level 10 at about 9.3 times it.
     */
    private static final int MIN_ZOOM = -5, MAX_ZOOM = 10;

    private IC chip;
    /**
     * Keyed by pin number (Pin.getId); a missing entry reads as ORIGINAL.
     */
    private final Map<Integer, Integer> pinStatus = new HashMap<Integer, Integer>();
    private final Map<Integer, String> pinToolTips = new HashMap<Integer, String>();
    private final Map<String, Integer> peripheralStatus = new HashMap<String, Integer>();
    /**
     * Keyed by the pin's index in the chip's pin list, not its number, because layout and paint
     * walk the list by index.
     */
    private final Map<Integer, Rectangle> pinBounds = new HashMap<Integer, Rectangle>();
    private final Map<String, Rectangle> peripheralBounds = new LinkedHashMap<String, Rectangle>();

    private int zoomLevel;
    /**
     * Widget pixels per drawing unit; it starts at 1 so that the first zoom's ratio newScale/scale
     * is defined.
     */
    private float scale = 1;
    private int originX, originY;
    /**
     * Pointer position minus the origin at the press; null when no drag is under way.
     */
    private Point dragStart;

    public MCUWidget(Composite parent, int style)
    {
        super(parent, style | SWT.DOUBLE_BUFFERED);
        setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
        Listener listener = new Listener() {
            public void handleEvent(Event e)
            {
                if (e.type == SWT.Paint)
                    paint(e.gc);
                else if (e.type == SWT.Resize)
                {
                    // A resize refits the scale to the new client area at the same level and
                    // recentres, so any dragged offset is dropped.
                    zoom(zoomLevel);
                    fit();
                }
                else if (e.type == SWT.MouseDown && getPeripheralAt(e.x, e.y) == null)
                    dragStart = new Point(e.x - originX, e.y - originY);
                else if (e.type == SWT.MouseUp)
                    dragStart = null;
                else if (e.type == SWT.MouseMove && dragStart != null)
                {
                    originX = e.x - dragStart.x;
                    originY = e.y - dragStart.y;
                    redraw();
                }
                else if (e.type == SWT.MouseMove)
                    setToolTipText(getToolTipAt(e.x, e.y));
            }
        };
        for (int type : new int[] {SWT.Paint, SWT.Resize, SWT.MouseDown, SWT.MouseUp, SWT.MouseMove})
            addListener(type, listener);
    }

    /**
     * Shows this chip with all its pins and peripherals in their original state, fitted.
     */
    public void setChip(IC chip)
    {
        this.chip = chip;
        // Statuses are cleared so the previous chip's pin numbers and peripheral names do not
        // colour the new one.
        pinStatus.clear();
        pinToolTips.clear();
        peripheralStatus.clear();
        // Zoom keeps only the centre point, so fit then centres the new chip's drawing.
        layoutChip();
        zoom(0);
        fit();
    }

    public void setOriginalStatus(int pinId)
    {
        setPinStatus(pinId, ORIGINAL, null);
    }

    public void setConfiguredStatus(int pinId, String peripheral, String function)
    {
        setPinStatus(pinId, CONFIGURED, peripheral + ": " + function);
    }

    /** @param toolTip the connected functions by peripheral name */
    public void setConflictStatus(int pinId, Map<String, String> toolTip)
    {
        // Builds "Conflict" followed by one line "peripheral: function" per map entry, in the
        // map's iteration order.
        StringBuilder text = new StringBuilder("Conflict");
        for (Map.Entry<String, String> entry : toolTip.entrySet())
            text.append("\n").append(entry.getKey()).append(": ").append(entry.getValue());
        setPinStatus(pinId, CONFLICT, text.toString());
    }

    /** @param status ORIGINAL unselected, CONFIGURED selected, CONFLICT in conflict */
    public void setPeripheralStatus(String name, int status)
    {
        peripheralStatus.put(name, status);
        redraw();
    }

    public int getPinStatus(int pinId)
    {
        Integer status = pinStatus.get(pinId);
        return status == null ? ORIGINAL : status;
    }

    public int getPeripheralStatus(String name)
    {
        Integer status = peripheralStatus.get(name);
        return status == null ? ORIGINAL : status;
    }

    private void setPinStatus(int pinId, int status, String toolTip)
    {
        pinStatus.put(pinId, status);
        pinToolTips.put(pinId, toolTip);
        redraw();
    }

    public int getZoomLevel()
    {
        return zoomLevel;
    }

    /**
     * Level 0 fits the chip to the widget; each level up or down scales it by a quarter, within
     * MIN_ZOOM and MAX_ZOOM.
     */
    public void zoom(int level)
    {
        zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        Rectangle area = getClientArea();
        int size = drawingSize();
        // The fit scale is the smaller client side over the drawing size, at least 0.05 so an
        // empty client area still leaves a usable scale; a 544-unit drawing in a 300 by 400 area
        // fits at about 0.55.
        float fitScale = Math.max(0.05f, Math.min(area.width, area.height) / (float) size);
        float newScale = fitScale * (float) Math.pow(1.25, zoomLevel);
        // keep the point in the middle of the widget where it is
        originX = (int) (area.width / 2 - (area.width / 2 - originX) * newScale / scale);
        // The drawing point under the widget centre stays put: with width 400, originX 0 and scale
        // going from 1 to 2, originX becomes 200 - 200*2 = -200, and drawing x 200 still lands at
        // -200 + 200*2 = 200.
        originY = (int) (area.height / 2 - (area.height / 2 - originY) * newScale / scale);
        scale = newScale;
        redraw();
    }

    /** Centres the drawing in the widget. */
    public void fit()
    {
        Rectangle area = getClientArea();
        // Centring offset; a 544-unit drawing at scale 1 in a 600-pixel width gives originX 28,
        // and the value goes negative when the drawing is larger than the widget.
        originX = (int) ((area.width - drawingSize() * scale) / 2);
        originY = (int) ((area.height - drawingSize() * scale) / 2);
        redraw();
    }

    /** The name of the peripheral drawn at the widget's point, or null. */
    public String getPeripheralAt(int x, int y)
    {
        // Testing in drawing units keeps hits right at any zoom or offset; the first box that
        // contains the point wins.
        Point point = toDrawing(x, y);
        for (Map.Entry<String, Rectangle> entry : peripheralBounds.entrySet())
            if (entry.getValue().contains(point))
                return entry.getKey();
        return null;
    }

    private String getToolTipAt(int x, int y)
    {
        Point point = toDrawing(x, y);
        for (Map.Entry<Integer, Rectangle> entry : pinBounds.entrySet())
        {
            if (entry.getValue().contains(point))
            {
                // The pinBounds key is the list index, while the tool tip is looked up by pin
                // number.
                Pin pin = chip.getPins().get(entry.getKey());
                String toolTip = pinToolTips.get(pin.getId());
                return pin.getId() + " " + pin.getName() + (toolTip == null ? "" : "\n" + toolTip);
            }
        }
        // Off the pins, the hover text is the peripheral name, or null, which clears the tool tip.
        return getPeripheralAt(x, y);
    }

    private Point toDrawing(int x, int y)
    {
        // Inverse of paint's translate-then-scale: with origin (28, 28) and scale 2, widget point
        // (128, 28) is drawing point (50, 0).
        return new Point((int) ((x - originX) / scale), (int) ((y - originY) / scale));
    }

    private int pinsPerSide()
    {
        // Pins per side, rounded up: 50 pins give 13, leaving 11 on the last side.
        return chip == null ? 0 : (chip.getPins().size() + 3) / 4;
    }

    private int bodySize()
    {
        return pinsPerSide() * PITCH + 2 * PITCH;
    }

    private int drawingSize()
    {
        return bodySize() + 2 * (PIN_LENGTH + NAME_SPACE);
    }

    /** Places the pins around the body and the peripherals, two columns a catalog, on it. */
    private void layoutChip()
    {
        pinBounds.clear();
        peripheralBounds.clear();
        if (chip == null)
            return;
        int perSide = pinsPerSide(), body = bodySize(), low = PIN_LENGTH + NAME_SPACE, high = low + body;
        for (int i = 0; i < chip.getPins().size(); i++)
        {
            // Position along the side: one pitch in from the body corner, then one pitch per pin,
            // inset by 3 so a pin is 18 wide; for 48 pins, the first pin of a side gives 104 + 24
            // + 3 = 131.
            int offset = low + PITCH + (i % perSide) * PITCH + 3;
            int width = PITCH - 6;
            switch (i / perSide)
            {
            // Left side, pins running downward and sticking out to the left of the body edge at
            // low.
            case 0: pinBounds.put(i, new Rectangle(low - PIN_LENGTH, offset, PIN_LENGTH, width)); break;
            case 1: pinBounds.put(i, new Rectangle(offset, high, width, PIN_LENGTH)); break;
            // The right side mirrors the left about the drawing's centre, y = size - offset -
            // width, e.g. 544 - 131 - 18 = 395 for its first pin, so its numbers run upward; the
            // top side mirrors the bottom the same way.
            case 2: pinBounds.put(i, new Rectangle(high, 2 * low + body - offset - width, PIN_LENGTH, width)); break;
            default: pinBounds.put(i, new Rectangle(2 * low + body - offset - width, low - PIN_LENGTH, width, PIN_LENGTH));
            }
        }
        int x = low + PITCH + 10, y = low + PITCH + 40;
        for (Catalog catalog : chip.getCatalogs())
        {
            // Leaves a row for the catalog title, which paint draws just above the first box.
            y += BOX_HEIGHT;
            int column = 0;
            for (Peripheral peripheral : catalog.getPeripherals())
            {
                peripheralBounds.put(peripheral.getName(), new Rectangle(x + column * (BOX_WIDTH + 8), y, BOX_WIDTH, BOX_HEIGHT));
                column = (column + 1) % 2;
                if (column == 0)
                    y += BOX_HEIGHT + 4;
            }
            // Both cases leave 28 units between the last row's top and the next title row: an even
            // count has already advanced 24, an odd one has not.
            y += column == 0 ? 4 : BOX_HEIGHT + 8;
        }
    }

    private void paint(GC gc)
    {
        if (chip == null)
            return;
        gc.setAntialias(SWT.ON);
        gc.setTextAntialias(SWT.ON);
        Transform transform = new Transform(getDisplay());
        transform.translate(originX, originY);
        transform.scale(scale, scale);
        gc.setTransform(transform);
        Color black = getDisplay().getSystemColor(SWT.COLOR_BLACK);
        int low = PIN_LENGTH + NAME_SPACE, body = bodySize(), perSide = pinsPerSide();
        gc.setBackground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
        gc.fillRectangle(low, low, body, body);
        gc.drawRectangle(low, low, body, body);
        gc.drawString(chip.getName(), low + PITCH + 10, low + PITCH + 10, true);
        for (int i = 0; i < chip.getPins().size(); i++)
        {
            Pin pin = chip.getPins().get(i);
            Rectangle r = pinBounds.get(i);
            gc.setBackground(getDisplay().getSystemColor(statusColor(getPinStatus(pin.getId()))));
            gc.fillRectangle(r);
            gc.drawRectangle(r);
            Point name = gc.stringExtent(pin.getName());
            Point number = gc.stringExtent(String.valueOf(pin.getId()));
            int side = i / perSide;
            boolean vertical = side % 2 == 1;
            Transform text = new Transform(getDisplay());
            text.translate(originX, originY);
            text.scale(scale, scale);
            if (vertical)
            {
                // Moves the turned text so its height is centred on the pin's middle before the
                // 90-degree turn.
                text.translate(r.x + r.width / 2 + name.y / 2, 0);
                text.rotate(90);
            }
            gc.setTransform(text);
            // in the turned system of the top and bottom sides x runs down the page and y to the left
            int along = vertical ? 0 : r.y + r.height / 2 - name.y / 2;
            // The name goes 4 units beyond the pin's outer end and the number 3 units inside its
            // body end; on the top side the turned name is set back by its own length, so it ends
            // 4 units above the pin.
            int outside = side == 0 ? r.x - 4 - name.x : side == 2 ? r.x + r.width + 4
                    : side == 1 ? r.y + r.height + 4 : r.y - 4 - name.x;
            int inside = side == 0 ? r.x + r.width + 3 : side == 2 ? r.x - 3 - number.x
                    : side == 1 ? r.y - 3 - number.x : r.y + r.height + 3;
            gc.drawString(pin.getName(), outside, along, true);
            gc.drawString(String.valueOf(pin.getId()), inside, along, true);
            // The shared transform is restored for the next pin's box, and the per-pin transform
            // is freed because SWT transforms hold native resources.
            gc.setTransform(transform);
            text.dispose();
        }
        for (Catalog catalog : chip.getCatalogs())
        {
            // The title is placed from the first box, in the row layoutChip left above it.
            Rectangle first = peripheralBounds.get(catalog.getPeripherals().get(0).getName());
            gc.setForeground(black);
            gc.drawString(catalog.getName(), first.x, first.y - BOX_HEIGHT + 2, true);
            for (Peripheral peripheral : catalog.getPeripherals())
            {
                Rectangle r = peripheralBounds.get(peripheral.getName());
                int status = getPeripheralStatus(peripheral.getName());
                // Unselected boxes stay white; the others take their status colour.
                gc.setBackground(getDisplay().getSystemColor(status == ORIGINAL ? SWT.COLOR_WHITE : statusColor(status)));
                gc.fillRoundRectangle(r.x, r.y, r.width, r.height, 6, 6);
                gc.setForeground(black);
                gc.drawRoundRectangle(r.x, r.y, r.width, r.height, 6, 6);
                gc.drawString(peripheral.getName(), r.x + 6, r.y + (r.height - gc.stringExtent("A").y) / 2, true);
            }
        }
        gc.setTransform(null);
        transform.dispose();
    }

    private int statusColor(int status)
    {
        return status == CONFLICT ? SWT.COLOR_RED : status == CONFIGURED ? SWT.COLOR_GREEN : SWT.COLOR_GRAY;
    }
}

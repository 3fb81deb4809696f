package org.cysatra.cosmart.schematic;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.impl.NotifierImpl;

/**
 * A pin of the package: its number, its name and the functions it can take.
 */
public class Pin extends NotifierImpl
{
    /**
     * The number shown by the pin. It keys the widget's pin status and tool tips, while the pin's
     * index in IC.getPins() decides where it is drawn.
     */
    private final int id;
    private final String name;
    private final List<Function> functions = new ArrayList<Function>();

    public Pin(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public List<Function> getFunctions()
    {
        return functions;
    }
}

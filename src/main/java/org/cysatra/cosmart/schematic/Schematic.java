package org.cysatra.cosmart.schematic;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.impl.NotifierImpl;

/**
 * The drawing's model; its first chip is the IC being configured.
 */
public class Schematic extends NotifierImpl
{
    /**
     * Readers of the model take get(0) without checking, so the chip must be added before the
     * model is used.
     */
    private final List<IC> chips = new ArrayList<IC>();

    public List<IC> getChips()
    {
        return chips;
    }
}

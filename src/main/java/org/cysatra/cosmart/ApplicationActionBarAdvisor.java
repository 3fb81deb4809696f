package org.cysatra.cosmart;

import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * The menus come from plugin.xml, each entry a command with its handler.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor
{
    /**
     * Adds no actions of its own; the configurer goes to the superclass unchanged.
     */
    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer)
    {
        super(configurer);
    }
}

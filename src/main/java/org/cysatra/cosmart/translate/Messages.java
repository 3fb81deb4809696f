/*
 * Holds the translatable UI strings. When the class is first loaded, NLS fills each public static
 * String field from the properties bundle named by BUNDLE_NAME, matching each bundle key to a
 * field name.
 */
package org.cysatra.cosmart.translate;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; NLS finds the locale-specific variants from it.
	 */
	private static final String BUNDLE_NAME = "org.cysatra.cosmart.translate.messages"; //$NON-NLS-1$
	/**
	 * Each field name must match its bundle key exactly, spelling included, or the field does not
	 * get its text.
	 */
	public static String dialogTitle;
	public static String dialogMessage;
	public static String windowTitlePrefix;
	public static String CosmartAboutHandle_CosamrtAboutDialogTitle;
	public static String CosmartAboutHandle_CosamrtAboutVisit;
	public static String CosmartAboutHandle_CosmartAboutDeclare;
	public static String CosmartAboutHandle_CosmartAboutVersionLabel;
	public static String NewChipHandler_InitFailedDialogTitle;
	public static String NewChipHandler_InitFailedMessage;
	public static String NewChipHandler_ModifySaveDialogMessage;
	public static String NewChipHandler_NewChipProgressInfoDialogInfomation;
	public static String OpenConfigHandler_OpenChipConfigDialogTitle;
	public static String OpenConfigHandler_OpenDialogErrorMessage2;
	public static String OpenConfigHandler_OpenDialogFileNotExistErrorMessage;
	public static String OpenConfigHandler_WarningDialogTitle;
	public static String SaveAsHandler_SaveChipConfigDialogMessage;
	public static String SaveConfigHandler_SaveFailedMessage;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class is used only through its static fields.
	 */
	private Messages() {
	}
}

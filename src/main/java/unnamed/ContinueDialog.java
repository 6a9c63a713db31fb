/*
 * Shows a titled message whose only command is CONTINUE (-203), after pointing sceneWorld at
 * headsWorld and picking the bike variant for the given character.
 */
package unnamed;

public final class ContinueDialog extends MessageDialog {
	
	private static boolean flag;
	
	public ContinueDialog(String title, String message, int continueCommand, BikeMenuScreen bikeMenuScreen, int characterIndex) {
		super(title, message, continueCommand, 9902);
		// sceneWorld must be set before selectBikeVariant reads it.
		sceneWorld = headsWorld;
		selectBikeVariant(sceneWorld, characterIndex);
		setCommands(null, 0, LocalizedText.lookup("CONTINUE"), -203);
		
	}

	public static final void toggleFlag(){
		flag = !flag;
	}
	
}

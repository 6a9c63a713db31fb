package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EliminatorHud
		extends RaceHud {
	private static boolean flag;
	
	public EliminatorHud (int challengeId){
		super(challengeId);
		challengeKey = "BET_CHALLENGE_ELIMINATOR";
	}

	public final String describeChallenge(){
		String description =
		new StringBuffer().append(
		LocalizedText.lookup("CHALLENGE_3_DESC")).
		append("\n").toString();
		int bonus;
		// A positive rank prize shows its amount; otherwise the all-won text is shown.
		if ((bonus =
				GameSettings.calcRankPrize(
				challengeIndex, 0)) > 0) {
			description = new StringBuffer().
					append(description).
					append(LocalizedText.lookupWithArg(
					"CHALLENGE_3_RANK_1",
					LocalizedText.formatCurrency(
							bonus))).toString();
		}
		else {
			description = new StringBuffer().
					append(description).
					append(LocalizedText.lookup(
								"CHALLENGE_ALL_WON")).toString();
		}
		return description;
	}
	
	public final void drawPosition(Graphics g, int position, int y) {
		//The position indicator blinks while the car is last in the standings.
		boolean isLast = (car == standings.getLast());
		// Bit 512 makes the indicator flip every 512 ticks.
		if (!isLast || (elapsedTicks & 512) == 0) {
			super.drawPosition(g, position, y);
		}
	}
	
	public final void showLapMessage(int lap){
		// Each lap eliminates the last-placed racer; if that is the player's car, the race ends.
		if (car == standings.getLast()){
			endRace(-1);
		}
		else {
			//take down the racer in last place
			standings.removeLast();
			super.showLapMessage(lap);
		}
	}
	
	public final void finishRace(){
		//The race ends when the car is last in the standings
		boolean isLast = (car == standings.getLast());
		if (isLast){
			endRace(-1);
		}
		else {
			super.finishRace();
		}
	}

	
	public final boolean isEligibleForBonus(){
		// A rank of 1000000 means the bike is absent, which still counts as eligible. Lower ranks
		// are further ahead.
		int rivalRank = standings.indexOf(race.rivalCar, 0);
		if (rivalRank != 1000000){
			// Fails only for a tracked bike whose finishRank is negative or not ahead of its
			// current rank.
			if (race.rivalCar != null && (finishRank >= rivalRank || finishRank < 0)){
				return false;
			}
			return true;
		}
		return true;
	}

	public static final void toggleFlag(){
		flag = !flag;
	}


}

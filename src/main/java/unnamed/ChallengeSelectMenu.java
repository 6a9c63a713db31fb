package unnamed;

/**
 * Selection screen that lists the four race challenges of a single
 * group.  Each item is labelled with the challenge name and the
 * player's rank for that challenge, if any.
 *
 */
public final class ChallengeSelectMenu extends ItemMenu {

    private static boolean showAll; // toggled flag

    /**
     * Creates a challenge-select screen for the given group of races.
     *
     * @param groupIndex the group index
     * @param firstCommandId the command ID of the first item; the four items
     *                   use consecutive IDs
     */
    public ChallengeSelectMenu(int groupIndex, int firstCommandId) {
        // Each group holds four challenges; the last argument tells the base menu which group this
        // is.
        super(LocalizedText.lookup("SELECT_CHALLENGE"), // title
                new String[] { // challenge names from localized lookup
                        LocalizedText.lookup("CHALLENGE_1_NAME"), // first challenge name
                        LocalizedText.lookup("CHALLENGE_2_NAME"), // second challenge name
                        LocalizedText.lookup("CHALLENGE_3_NAME"), // third challenge name
                        LocalizedText.lookup("CHALLENGE_4_NAME") // fourth challenge name
                },

                new String[] { // rank labels, or null if unranked
                        getRankLabel(groupIndex, 0),
                        getRankLabel(groupIndex, 1),
                        getRankLabel(groupIndex, 2),
                        getRankLabel(groupIndex, 3)
                },

                new int[] { // command IDs sent when an item is selected
                        firstCommandId + 0,
                        firstCommandId + 1,
                        firstCommandId + 2,
                        firstCommandId + 3
                },

                groupIndex // group index passed to the base menu
        );

    } // ChallengeSelectMenu

    /**
     * Returns the localized rank label for the challenge at the
     * given group position.
     *
     * Looks up the challenge slot via {@link GameSettings#getChallengeRecord(int)}
     * at index {@code groupIndex * 4 + offset} and maps its rank
     * 0, 1 or 2 to the RANK_1, RANK_2 or RANK_3 text.
     *
     * @param groupIndex the group index
     * @param offset     the challenge position (0–3) within the group
     * @return the localized rank string, or {@code null} for any other rank
     */
    private static String getRankLabel(int groupIndex, int offset) {
        // Four slots per group: group 2, offset 1 gives slot 9.
        int challengeIndex = groupIndex * 4 + offset; // absolute slot index in the global challenge table
        int rankValue = GameSettings.getChallengeRecord(challengeIndex).getRank(); // numeric rank of the slot

        // Only ranks 0 to 2 get a label. Rank 3 or above, or a negative rank, returns null, and
        // the item shows no rank.
        switch (rankValue) {
            case 0:
                return LocalizedText.lookup("RANK_1");
            case 1:
                return LocalizedText.lookup("RANK_2");
            case 2:
                return LocalizedText.lookup("RANK_3");
        }

        return null; // unranked
    }

    /**
     * Flips the static flag shared by all instances.
     */
    public static final void toggleShowAll() {
        showAll = !showAll;
    }

}

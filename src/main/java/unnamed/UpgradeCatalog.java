package unnamed;

/**
 * Tables are read in groups of three: index 3g is the base entry with no flag, and 3g+1 and 3g+2
 * are its two tiers. Upgrade flags are bits of the bonus value, whose low four bits hold the bike
 * index.
 */
public final class UpgradeCatalog
{
    private static int selectedUpgrade;
    private static int firstCost;
    private static int secondCost;
    private static int purchaseCost;
    private static final int[] upgradeFlags = { 0, 256, 512, 0, 1024, 2048, 0, 4096, 8192, 0, 16384, 32768 };
    private static final String[] upgradeNames = { null, "TIRE_WHEEL_UPGRADE_1", "TIRE_WHEEL_UPGRADE_2", null, "ENGINE_UPGRADE_1", "ENGINE_UPGRADE_2", null, "EXHAUST_CHIP_UPGRADE_1", "EXHAUST_CHIP_UPGRADE_2", null, "SUSPENSION_UPGRADE_1", "SUSPENSION_UPGRADE_2" };
    private static final int[] upgradeIds = { 0, 100010101, 100010102, 0, 100010201, 100010202, 0, 100010301, 100010302, 0, 100010401, 100010402 };
    /**
     * Offsets added to the bike index times 13. The tier entries match getUpgradeSlot.
     */
    private static final int[] upgradeSlots = { 1, 1, 2, 10, 10, 11, 4, 4, 5, 7, 7, 8 };
    
    /**
     * n is the base index of a group (0, 3, 6 or 9). The pages are base stats, tier one and tier
     * two; the tier-two page is left out when its price is negative. initialPage opens on the tier
     * already owned.
     */
    public static final PagedMenu buildCategoryMenu(final int n) {
        final int n2 = n + 1;
        final int n3 = n + 2;
        final String upgradeInfo = getUpgradeInfo(0, UpgradeCatalog.upgradeFlags[n2], UpgradeCatalog.upgradeFlags[n3]);
        final String upgradeInfo2 = getUpgradeInfo(1, UpgradeCatalog.upgradeFlags[n2], UpgradeCatalog.upgradeFlags[n3]);
        final String upgradeInfo3 = getUpgradeInfo(2, UpgradeCatalog.upgradeFlags[n2], UpgradeCatalog.upgradeFlags[n3]);
        final String[] array = { LocalizedText.lookup("BACK"), LocalizedText.lookup("BACK"), LocalizedText.lookup("BACK") };
        final int[] array2 = { 9902, 9902, 9902 };
        final String[] array3 = { null, LocalizedText.lookup("BUY"), LocalizedText.lookup("BUY") };
        final int[] array4 = { 0, -203, -203 };
        final String s = BikeShop.getBikeNames()[GameSettings.getBonus() & 0xF];
        final int n4 = 13 * (GameSettings.getBonus() & 0xF);
        PagedMenu pagedMenu;
        if (upgradeInfo3 != null) {
            final String[] array5 = { s, LocalizedText.lookup(UpgradeCatalog.upgradeNames[n2]), LocalizedText.lookup(UpgradeCatalog.upgradeNames[n3]) };
            final String[] array6 = { upgradeInfo, upgradeInfo2, upgradeInfo3 };
            final int[] array7 = { UpgradeCatalog.upgradeIds[n], UpgradeCatalog.upgradeIds[n2], UpgradeCatalog.upgradeIds[n3] };
            final int[] array8 = { n4 + UpgradeCatalog.upgradeSlots[n], n4 + UpgradeCatalog.upgradeSlots[n2], n4 + UpgradeCatalog.upgradeSlots[n3] };
            pagedMenu = new PagedMenu(LocalizedText.lookup("UPGRADE_BIKE"), array5, array6, array7, array8, array, array2, array3, array4, false);
            if (hasFlag(GameSettings.getBonus(), UpgradeCatalog.upgradeFlags[n2])) {
                pagedMenu.initialPage = 1;
            }
            else if (hasFlag(GameSettings.getBonus(), UpgradeCatalog.upgradeFlags[n3])) {
                pagedMenu.initialPage = 2;
            }
            else {
                pagedMenu.initialPage = 0;
            }
        }
        else {
            final String[] array9 = { s, LocalizedText.lookup(UpgradeCatalog.upgradeNames[n2]) };
            final String[] array10 = { upgradeInfo, upgradeInfo2 };
            final int[] array11 = { UpgradeCatalog.upgradeIds[n], UpgradeCatalog.upgradeIds[n2] };
            final int[] array12 = { n4 + UpgradeCatalog.upgradeSlots[n], n4 + UpgradeCatalog.upgradeSlots[n2] };
            pagedMenu = new PagedMenu(LocalizedText.lookup("UPGRADE_BIKE"), array9, array10, array11, array12, array, array2, array3, array4, false);
            if (hasFlag(GameSettings.getBonus(), UpgradeCatalog.upgradeFlags[n2])) {
                pagedMenu.initialPage = 1;
            }
            else {
                pagedMenu.initialPage = 0;
            }
        }
        pagedMenu.animated2 = false;
        return pagedMenu;
    }
    
    private static boolean hasFlag(final int n, final int n2) {
        return (n & n2) != 0x0;
    }
    
    /**
     * Page 0 returns the bike stats. Pages 1 and 2 return the tier text and store the price in
     * firstCost or secondCost for buildPurchaseDialog. A price of 0 means the tier is owned or
     * replaced.
     */
    public static final String getUpgradeInfo(final int n, final int n2, final int n3) {
        final int bonus = GameSettings.getBonus();
        int tierValue = 0;
        final float[] array = new float[3];
        int tierValue2 = 0;
        if (n == 0) {
            return BikeShop.getBikeStatsText(bonus & 0xF);
        }
        String text;
        if (n == 1) {
            // Owning either tier leaves the tier-one price at 0.
            if (hasFlag(bonus, n2) || hasFlag(bonus, n3)) {
                text = "UPGRADE_INFORMATION";
                BikeStats.getInstance().getTierValue(bonus & 0xF, n2, array);
            }
            else {
                text = "UPGRADE_INFORMATION";
                tierValue2 = BikeStats.getInstance().getTierValue(bonus & 0xF, n2, array);
            }
        }
        else if (hasFlag(bonus, n2) || hasFlag(bonus, n3)) {
            if (hasFlag(bonus, n2) && !hasFlag(bonus, n3)) {
                // Price of the second tier minus the trade-in value of the first
                text = "UPGRADE_TRADEIN_INFORMATION";
                tierValue = BikeStats.getInstance().getTierValue(bonus & 0xF, n2, array);
                tierValue2 = BikeStats.getInstance().getTierValue(bonus & 0xF, n3, array) - tierValue;
            }
            else {
                // Tier two is already owned, so its price stays 0.
                text = "UPGRADE_INFORMATION";
                BikeStats.getInstance().getTierValue(bonus & 0xF, n3, array);
            }
        }
        else {
            text = "UPGRADE_INFORMATION";
            tierValue2 = BikeStats.getInstance().getTierValue(bonus & 0xF, n3, array);
        }
        final int funds = GameSettings.getFunds();
        // Returns before storing the price, so the previous cost for that page is kept.
        if (tierValue2 < 0) {
            return null;
        }
        final String lookupWithArray = LocalizedText.lookupWithArray(text, new String[] { new StringBuffer().append("").append(array[1]).toString(), new StringBuffer().append("").append(array[2]).toString(), LocalizedText.formatCurrency(tierValue2), LocalizedText.formatCurrency(funds) });
        if (n == 1) {
            UpgradeCatalog.firstCost = tierValue2;
        }
        else {
            UpgradeCatalog.secondCost = tierValue2;
        }
        return lookupWithArray;
    }
    
    /**
     * Uses the price cached by the last getUpgradeInfo call, so that call must run for the same
     * group first. selectedUpgrade is set only when the purchase can go ahead.
     */
    public static final TextPanel buildPurchaseDialog(final int n) {
        if (n % 3 == 1) {
            UpgradeCatalog.purchaseCost = UpgradeCatalog.firstCost;
        }
        else {
            UpgradeCatalog.purchaseCost = UpgradeCatalog.secondCost;
        }
        final int funds = GameSettings.getFunds();
        if (UpgradeCatalog.purchaseCost == 0) {
            return new TextPanel(LocalizedText.lookup("CANNOT_PURCHASE_TITLE"), LocalizedText.lookup("ALREADY_HAVE_UPGRADE"), LocalizedText.lookup("BACK"), 9902, null, 0, false);
        }
        if (UpgradeCatalog.purchaseCost > funds) {
            return new TextPanel(LocalizedText.lookup("CANNOT_PURCHASE_TITLE"), LocalizedText.lookup("UPGRADE_TOO_EXPENSIVE"), LocalizedText.lookup("BACK"), 9902, null, 0, false);
        }
        UpgradeCatalog.selectedUpgrade = n;
        return new TextPanel(LocalizedText.lookup("CONFIRM_PURCHASE_TITLE"), LocalizedText.lookupWithArray("CONFIRM_UPGRADE_PURCHASE", new String[] { LocalizedText.formatCurrency(UpgradeCatalog.purchaseCost), LocalizedText.formatCurrency(funds - UpgradeCatalog.purchaseCost) }), LocalizedText.lookup("NO"), 9902, LocalizedText.lookup("YES"), 100010104, false);
    }
    
    /**
     * With selectedUpgrade 5, the group base is 3, so flags 1024 and 2048 are cleared and 2048 is
     * set.
     */
    public static final AnimatedWidget buildPurchaseResult(final int n) {
        final int bonus = GameSettings.getBonus();
        // Clear both tiers of the upgrade group, then set the purchased one
        GameSettings.setBonus((bonus & ~(UpgradeCatalog.upgradeFlags[3 * (UpgradeCatalog.selectedUpgrade / 3) + 1] | UpgradeCatalog.upgradeFlags[3 * (UpgradeCatalog.selectedUpgrade / 3) + 2])) | UpgradeCatalog.upgradeFlags[UpgradeCatalog.selectedUpgrade]);
        final int funds = GameSettings.getFunds();
        final int n2 = funds - UpgradeCatalog.purchaseCost;
        GameSettings.setFunds(n2);
        GameSettings.saveSettings();
        return new AnimatedWidget(LocalizedText.lookup("SUCCESSFUL_PURCHASE_TITLE"), LocalizedText.lookupWithArg("CONGRATS_NEW_UPGRADE", LocalizedText.formatCurrency(n2)), null, 0, LocalizedText.lookup("CONTINUE"), n, getUpgradeSlot(bonus & 0xF, UpgradeCatalog.upgradeFlags[UpgradeCatalog.selectedUpgrade]));
    }
    
    /**
     * Each bike owns 13 slots, and a flag not listed gives the bike's base slot. Bike 2 with flag
     * 512 gives slot 28.
     */
    public static final int getUpgradeSlot(final int n, final int n2) {
        int n3 = n * 13;
        switch (n2) {
            case 256: {
                ++n3;
                break;
            }
            case 512: {
                n3 += 2;
                break;
            }
            case 1024: {
                n3 += 10;
                break;
            }
            case 2048: {
                n3 += 11;
                break;
            }
            case 4096: {
                n3 += 4;
                break;
            }
            case 8192: {
                n3 += 5;
                break;
            }
            case 16384: {
                n3 += 7;
                break;
            }
            case 32768: {
                n3 += 8;
                break;
            }
        }
        return n3;
    }
}

/*
 * Builds the bike upgrade screens: a paged menu for one upgrade group, a purchase dialog, and the
 * result after buying. getUpgradeInfo works out each page's text and price and stores the tier-one
 * or tier-two price in static fields. buildPurchaseDialog reads those prices and stores the chosen
 * upgrade, and buildPurchaseResult applies it to the bike flags and funds. Because the static
 * fields carry state between them, buildCategoryMenu must run for the group before
 * buildPurchaseDialog, and buildPurchaseResult must follow a dialog that reached confirmation.
 */
package unnamed;

/**
 * Tables are read in groups of three: index 3g is the base entry with no flag, and 3g+1 and 3g+2
 * are its two tiers. Upgrade flags are bits of the bike flags, whose low four bits hold the bike
 * index.
 */
public final class UpgradeCatalog
{
    /**
     * Set only when buildPurchaseDialog returns a confirmation.
     */
    private static int selectedUpgrade;
    /**
     * Price stored by the last getUpgradeInfo call for page 1.
     */
    private static int firstCost;
    /**
     * Price stored by the last getUpgradeInfo call for any page other than 0 or 1.
     */
    private static int secondCost;
    /**
     * Cost chosen by buildPurchaseDialog and charged by buildPurchaseResult.
     */
    private static int purchaseCost;
    /**
     * Base entries are 0. Each tier flag is a single bit from 256 to 32768, above the low four
     * bits that hold the bike index.
     */
    private static final int[] upgradeFlags = { 0, 256, 512, 0, 1024, 2048, 0, 4096, 8192, 0, 16384, 32768 };
    private static final String[] upgradeNames = { null, "TIRE_WHEEL_UPGRADE_1", "TIRE_WHEEL_UPGRADE_2", null, "ENGINE_UPGRADE_1", "ENGINE_UPGRADE_2", null, "EXHAUST_CHIP_UPGRADE_1", "EXHAUST_CHIP_UPGRADE_2", null, "SUSPENSION_UPGRADE_1", "SUSPENSION_UPGRADE_2" };
    private static final int[] upgradeIds = { 0, 100010101, 100010102, 0, 100010201, 100010202, 0, 100010301, 100010302, 0, 100010401, 100010402 };
    /**
     * Offsets added to 13 times the bike index. The tier values match those in getUpgradeSlot.
     */
    private static final int[] upgradeSlots = { 1, 1, 2, 10, 10, 11, 4, 4, 5, 7, 7, 8 };
    
    /**
     * groupBase is the base index of a group (0, 3, 6 or 9). The pages are base stats, tier one and tier
     * two; the tier-two page is left out when its price is negative. initialPage opens on the tier
     * already owned.
     */
    public static final PagedMenu buildCategoryMenu(final int groupBase) {
        final int tierOne = groupBase + 1;
        final int tierTwo = groupBase + 2;
        // All three pages are computed up front, and as a side effect these calls store firstCost
        // and secondCost.
        final String baseInfo = getUpgradeInfo(0, UpgradeCatalog.upgradeFlags[tierOne], UpgradeCatalog.upgradeFlags[tierTwo]);
        final String tierOneInfo = getUpgradeInfo(1, UpgradeCatalog.upgradeFlags[tierOne], UpgradeCatalog.upgradeFlags[tierTwo]);
        final String tierTwoInfo = getUpgradeInfo(2, UpgradeCatalog.upgradeFlags[tierOne], UpgradeCatalog.upgradeFlags[tierTwo]);
        final String[] backLabels = { LocalizedText.lookup("BACK"), LocalizedText.lookup("BACK"), LocalizedText.lookup("BACK") };
        final int[] backCommands = { 9902, 9902, 9902 };
        final String[] buyLabels = { null, LocalizedText.lookup("BUY"), LocalizedText.lookup("BUY") };
        // Page 0 has no buy command; both tier pages send -203.
        final int[] buyCommands = { 0, -203, -203 };
        final String bikeName = BikeShop.getBikeNames()[GameSettings.getBikeFlags() & 0xF];
        // Each bike owns 13 slots, so bike 2 starts at 26.
        final int bikeSlotBase = 13 * (GameSettings.getBikeFlags() & 0xF);
        PagedMenu pagedMenu;
        // tierTwoInfo is null when the tier-two price is negative, which leaves a two-page menu.
        if (tierTwoInfo != null) {
            final String[] titles = { bikeName, LocalizedText.lookup(UpgradeCatalog.upgradeNames[tierOne]), LocalizedText.lookup(UpgradeCatalog.upgradeNames[tierTwo]) };
            final String[] texts = { baseInfo, tierOneInfo, tierTwoInfo };
            final int[] pageIds = { UpgradeCatalog.upgradeIds[groupBase], UpgradeCatalog.upgradeIds[tierOne], UpgradeCatalog.upgradeIds[tierTwo] };
            final int[] pageSlots = { bikeSlotBase + UpgradeCatalog.upgradeSlots[groupBase], bikeSlotBase + UpgradeCatalog.upgradeSlots[tierOne], bikeSlotBase + UpgradeCatalog.upgradeSlots[tierTwo] };
            pagedMenu = new PagedMenu(LocalizedText.lookup("UPGRADE_BIKE"), titles, texts, pageIds, pageSlots, backLabels, backCommands, buyLabels, buyCommands, false);
            // Tier one is checked first, so if both bits were set the menu would open on page 1.
            if (hasFlag(GameSettings.getBikeFlags(), UpgradeCatalog.upgradeFlags[tierOne])) {
                pagedMenu.initialPage = 1;
            }
            else if (hasFlag(GameSettings.getBikeFlags(), UpgradeCatalog.upgradeFlags[tierTwo])) {
                pagedMenu.initialPage = 2;
            }
            else {
                pagedMenu.initialPage = 0;
            }
        }
        else {
            final String[] titles = { bikeName, LocalizedText.lookup(UpgradeCatalog.upgradeNames[tierOne]) };
            final String[] texts = { baseInfo, tierOneInfo };
            final int[] pageIds = { UpgradeCatalog.upgradeIds[groupBase], UpgradeCatalog.upgradeIds[tierOne] };
            final int[] pageSlots = { bikeSlotBase + UpgradeCatalog.upgradeSlots[groupBase], bikeSlotBase + UpgradeCatalog.upgradeSlots[tierOne] };
            pagedMenu = new PagedMenu(LocalizedText.lookup("UPGRADE_BIKE"), titles, texts, pageIds, pageSlots, backLabels, backCommands, buyLabels, buyCommands, false);
            if (hasFlag(GameSettings.getBikeFlags(), UpgradeCatalog.upgradeFlags[tierOne])) {
                pagedMenu.initialPage = 1;
            }
            else {
                pagedMenu.initialPage = 0;
            }
        }
        pagedMenu.animateWorld = false;
        return pagedMenu;
    }
    
    private static boolean hasFlag(final int value, final int flag) {
        return (value & flag) != 0x0;
    }
    
    /**
     * page 0 returns the bike's stats text and stores no price. For pages 1 and 2, the price is 0
     * once the page's tier or a higher one is owned; otherwise it is the full tier price, or on
     * page 2 with tier one owned the difference. The text shows factors[1] and factors[2] from the
     * last getTierValue call.
     */
    public static final String getUpgradeInfo(final int page, final int tierOneFlag, final int tierTwoFlag) {
        final int bikeFlags = GameSettings.getBikeFlags();
        int tradeIn = 0;
        final float[] factors = new float[3];
        int price = 0;
        if (page == 0) {
            return BikeShop.getBikeStatsText(bikeFlags & 0xF);
        }
        String key;
        if (page == 1) {
            // Owning either tier makes the tier-one price 0, which buildPurchaseDialog reports as
            // already owned.
            if (hasFlag(bikeFlags, tierOneFlag) || hasFlag(bikeFlags, tierTwoFlag)) {
                key = "UPGRADE_INFORMATION";
                BikeStats.getInstance().getTierValue(bikeFlags & 0xF, tierOneFlag, factors);
            }
            else {
                key = "UPGRADE_INFORMATION";
                price = BikeStats.getInstance().getTierValue(bikeFlags & 0xF, tierOneFlag, factors);
            }
        }
        else if (hasFlag(bikeFlags, tierOneFlag) || hasFlag(bikeFlags, tierTwoFlag)) {
            if (hasFlag(bikeFlags, tierOneFlag) && !hasFlag(bikeFlags, tierTwoFlag)) {
                // Price of the second tier minus the trade-in value of the first
                key = "UPGRADE_TRADEIN_INFORMATION";
                tradeIn = BikeStats.getInstance().getTierValue(bikeFlags & 0xF, tierOneFlag, factors);
                // With tier one worth 500 and tier two 1200, the tier-two page costs 700.
                price = BikeStats.getInstance().getTierValue(bikeFlags & 0xF, tierTwoFlag, factors) - tradeIn;
            }
            else {
                key = "UPGRADE_INFORMATION";
                BikeStats.getInstance().getTierValue(bikeFlags & 0xF, tierTwoFlag, factors);
            }
        }
        else {
            key = "UPGRADE_INFORMATION";
            price = BikeStats.getInstance().getTierValue(bikeFlags & 0xF, tierTwoFlag, factors);
        }
        final int funds = GameSettings.getFunds();
        // Returning here skips the store below, so firstCost or secondCost keeps its earlier
        // value.
        if (price < 0) {
            return null;
        }
        final String info = LocalizedText.lookupWithArray(key, new String[] { new StringBuffer().append("").append(factors[1]).toString(), new StringBuffer().append("").append(factors[2]).toString(), LocalizedText.formatCurrency(price), LocalizedText.formatCurrency(funds) });
        if (page == 1) {
            UpgradeCatalog.firstCost = price;
        }
        else {
            UpgradeCatalog.secondCost = price;
        }
        return info;
    }
    
    public static final TextPanel buildPurchaseDialog(final int upgrade) {
        // Indices 3g+1 use firstCost and the rest use secondCost: upgrade 4 gives 4 % 3 = 1, so
        // firstCost; upgrade 5 gives secondCost.
        if (upgrade % 3 == 1) {
            UpgradeCatalog.purchaseCost = UpgradeCatalog.firstCost;
        }
        else {
            UpgradeCatalog.purchaseCost = UpgradeCatalog.secondCost;
        }
        final int funds = GameSettings.getFunds();
        // A stored cost of 0 means the tier or a higher one is already owned.
        if (UpgradeCatalog.purchaseCost == 0) {
            return new TextPanel(LocalizedText.lookup("CANNOT_PURCHASE_TITLE"), LocalizedText.lookup("ALREADY_HAVE_UPGRADE"), LocalizedText.lookup("BACK"), 9902, null, 0, false);
        }
        // Funds exactly equal to the cost are enough.
        if (UpgradeCatalog.purchaseCost > funds) {
            return new TextPanel(LocalizedText.lookup("CANNOT_PURCHASE_TITLE"), LocalizedText.lookup("UPGRADE_TOO_EXPENSIVE"), LocalizedText.lookup("BACK"), 9902, null, 0, false);
        }
        UpgradeCatalog.selectedUpgrade = upgrade;
        // YES sends 100010104 and NO sends 9902. The remaining funds shown are the funds minus the
        // cost.
        return new TextPanel(LocalizedText.lookup("CONFIRM_PURCHASE_TITLE"), LocalizedText.lookupWithArray("CONFIRM_UPGRADE_PURCHASE", new String[] { LocalizedText.formatCurrency(UpgradeCatalog.purchaseCost), LocalizedText.formatCurrency(funds - UpgradeCatalog.purchaseCost) }), LocalizedText.lookup("NO"), 9902, LocalizedText.lookup("YES"), 100010104, false);
    }
    
    /**
     * bikeFlags is read before the update. Only bits of 256 and above change, so its low four bits
     * still give the right bike index for the slot.
     */
    public static final AnimatedWidget buildPurchaseResult(final int command) {
        final int bikeFlags = GameSettings.getBikeFlags();
        // Clear both tiers of the upgrade group, then set the purchased one
        GameSettings.setBikeFlags((bikeFlags & ~(UpgradeCatalog.upgradeFlags[3 * (UpgradeCatalog.selectedUpgrade / 3) + 1] | UpgradeCatalog.upgradeFlags[3 * (UpgradeCatalog.selectedUpgrade / 3) + 2])) | UpgradeCatalog.upgradeFlags[UpgradeCatalog.selectedUpgrade]);
        final int funds = GameSettings.getFunds();
        final int remainingFunds = funds - UpgradeCatalog.purchaseCost;
        // Funds and the new flags are saved together.
        GameSettings.setFunds(remainingFunds);
        GameSettings.saveSettings();
        return new AnimatedWidget(LocalizedText.lookup("SUCCESSFUL_PURCHASE_TITLE"), LocalizedText.lookupWithArg("CONGRATS_NEW_UPGRADE", LocalizedText.formatCurrency(remainingFunds)), null, 0, LocalizedText.lookup("CONTINUE"), command, getUpgradeSlot(bikeFlags & 0xF, UpgradeCatalog.upgradeFlags[UpgradeCatalog.selectedUpgrade]));
    }
    
    /**
     * Returns 13 times bikeIndex plus the tier's offset. Any flag other than the eight tier bits,
     * 0 included, gives the bike's base slot; bike 2 with flag 4096 gives 30.
     */
    public static final int getUpgradeSlot(final int bikeIndex, final int flag) {
        int slot = bikeIndex * 13;
        switch (flag) {
            case 256: {
                ++slot;
                break;
            }
            case 512: {
                slot += 2;
                break;
            }
            case 1024: {
                slot += 10;
                break;
            }
            case 2048: {
                slot += 11;
                break;
            }
            case 4096: {
                slot += 4;
                break;
            }
            case 8192: {
                slot += 5;
                break;
            }
            case 16384: {
                slot += 7;
                break;
            }
            case 32768: {
                slot += 8;
                break;
            }
        }
        return slot;
    }
}

/*
 * Runs the bike shop: it builds the text, status codes and row offsets for a paged menu of four
 * bikes and carries out a purchase. Every price is the bike's rating minus the trade-in value that
 * BikeStats.computeTotal derives from the current bike flags. purchaseBike charges that price,
 * stores the new bike in the flags and saves the settings. createBikeMenu gathers the arrays from
 * the helper methods and opens the menu on the bike now owned.
 */
package unnamed;

public final class BikeShop
{
  private static String[] descriptions = null;
  private static String[] names = null;

  public static final AnimatedWidget purchaseBike(int bikeIndex, int command)
  {
    // The trade-in is read from the old flags, so this line must run before setBikeFlags replaces
    // them. With funds 5000, rating 3000 and trade-in 1000, 3000 remains.
    int remainingFunds = GameSettings.getFunds() - (BikeStats.getInstance().getRating(bikeIndex) - BikeStats.getInstance().computeTotal(GameSettings.getBikeFlags()));
    GameSettings.setFunds(remainingFunds);
    // The bike flags hold the bike index. Its low four bits are read back as the current bike.
    GameSettings.setBikeFlags(bikeIndex);
    GameSettings.saveSettings();

    // The message shows the funds left after the purchase, not the price paid.
    String message = LocalizedText.lookupWithArg("CONGRATS_NEW_BIKE", LocalizedText.formatCurrency(remainingFunds));

    int upgradeSlot = UpgradeCatalog.getUpgradeSlot(bikeIndex, 0);

    return new AnimatedWidget(LocalizedText.lookup("PURCHASE_BIKE"), message, null, 0, LocalizedText.lookup("CONTINUE"), command, upgradeSlot);
  }

  public static final PagedMenu createBikeMenu()
  {
    int currentBike = GameSettings.getBikeFlags() & 0xF;

    PagedMenu menu = new PagedMenu(LocalizedText.lookup("PURCHASE_BIKE"), getBikeNames(), getBikeDescriptions(), getBikeStatuses(), getBikeRowOffsets(), LocalizedText.lookup("BACK"), 9902, LocalizedText.lookup("YES"), -203, false);

    // Opens the menu on the owned bike's page, taken from the low four bits of the flags.
    menu.initialPage = currentBike;

    return menu;
  }

  public static final String[] getBikeNames() {
    // Names are built on the first call and the same array is returned after that.
    if (null != names) return names;
    names = new String[4];

    names[0] = LocalizedText.lookup("BIKE_1_NAME");
    names[1] = LocalizedText.lookup("BIKE_2_NAME");
    names[2] = LocalizedText.lookup("BIKE_3_NAME");
    names[3] = LocalizedText.lookup("BIKE_4_NAME");

    return names;
  }

  public static final String[] getBikeDescriptions() {
    // Built again on every call because each text includes the current funds and a price that
    // depends on the owned bike.
    descriptions = new String[4];

    int funds = GameSettings.getFunds();
    for (int j = 0; j < 4; j++) {
      float[] stats = new float[4];
      BikeStats.getInstance().fillStats(j, stats);
      int price;
      // When the trade-in is worth more than the bike, the price shown is clamped to 0.
      if ((price = BikeStats.getInstance().getRating(j) - BikeStats.getInstance().computeTotal(GameSettings.getBikeFlags())) < 0)
        price = 0;
      String description;
      switch (j) {
      case 0:
        description = LocalizedText.lookup("BIKE_1_DESC");
        LocalizedText.lookup("BIKE_1_NAME"); break;
      case 1:
        description = LocalizedText.lookup("BIKE_2_DESC");
        LocalizedText.lookup("BIKE_2_NAME"); break;
      case 2:
        description = LocalizedText.lookup("BIKE_3_DESC");
        LocalizedText.lookup("BIKE_3_NAME"); break;
      case 3:
        description = LocalizedText.lookup("BIKE_4_DESC");
        LocalizedText.lookup("BIKE_4_NAME"); break;
      default:
        description = "";
      }
      String[] values = new String[4];
      values[0] = ("" + (int)stats[0]);
      // Keeps one decimal of 1000 / stats[1]: with stats[1] = 3 this is 333.33, cut to 333, then
      // divided to give 33.3.
      values[1] = ("" + (int)(1000.0F / stats[1]) / 10.0F);
      values[2] = LocalizedText.formatCurrency(price);
      values[3] = LocalizedText.formatCurrency(funds);
      // The template receives four values in order: stat 0, the derived figure, the price and the
      // funds.
      String statsText = LocalizedText.lookupWithArray("BIKE_PURCHASE_STATS", values) + "\n";

      descriptions[j] = (description + "\n" + statsText);
    }
    return descriptions;
  }

  public static final String getBikeStatsText(int bikeIndex) {
    float[] stats = new float[4];
    BikeStats.getInstance().fillStats(bikeIndex, stats);
    // Shows the same first two figures as the purchase text, without price or funds.
    return LocalizedText.lookupWithArray("BIKE_STATS", new String[] { "" + (int)stats[0], "" + (int)(1000.0F / stats[1]) / 10.0F });
  }

  private static int[] getBikeStatuses() {
    int[] statuses = new int[4];

    int currentBike = GameSettings.getBikeFlags() & 0xF;
    int funds = GameSettings.getFunds();
    int tradeIn = BikeStats.getInstance().computeTotal(GameSettings.getBikeFlags());

    // The checks run in order: the owned bike, then bikes with a lower index than it, then bikes
    // that cost more than the funds, and only after that a separate code for each bike.
    for (int m = 0; m < 4; m++) {
      int rating = BikeStats.getInstance().getRating(m);
      if (currentBike == m)
        statuses[m] = 100020101;
      else if (currentBike > m)
        statuses[m] = 100020201;
      else if (funds < rating - tradeIn)
        statuses[m] = 100020301;
      else {
        switch (m)
        {
        case 0:
          statuses[m] = 1000201;
          break;
        case 1:
          statuses[m] = 1000202;
          break;
        case 2:
          statuses[m] = 1000203;
          break;
        case 3:
          statuses[m] = 1000204;
        }
      }
    }
    return statuses;
  }

  private static int[] getBikeRowOffsets() {
    // One offset per bike, 13 apart, in the same order as the names and descriptions.
    return new int[] { 0, 13, 26, 39 };
  }
}

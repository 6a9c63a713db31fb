package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

 public final class PositionBar {
	public static int markerSize = Fonts.defaultFont.charWidth('i');
	private static int centerColor = 0xffffff;
	private static int highlightColor = 0xffff00;
	private static int rivalColor = 0xff0000;
	private static int lineColor = 0x000000;
	//Containers for racers
	private Car[] racers = new Car[6];
	public int count;
	private Car[] insertionOrder =  new Car[6];
	private int addedCount;
	private int[] indices = new int[6];
	private int lastTick;
	private boolean firstTick = true;
	
	private Car player;
	
	private static boolean flag;

	public PositionBar(){
		new Random();
	}

	public final void addRacer(Car bikeBlock){
		racers[count] = bikeBlock;
		count ++;
		insertionOrder[addedCount] = bikeBlock;
		addedCount++;
	}
	
	public final void setPlayer(Car bikeBlock){
		player = bikeBlock;
		// The player goes into racers only, so insertionOrder holds rivals only.
		racers[count] = bikeBlock;
		count ++;
	}

	public final void reset(){
		//reset ranking
		sortByDistance();
		for (int f = 0; f < addedCount; f++){
			indices[f] = f;
		}
		for (int f = 0; f < count; f++){
			racers[f].setRendering(true);
		}

	}
	
	public final void updateAll(){
		player.unloadModel();
		for (int f = 0; f < addedCount; f++){
			insertionOrder[f].unloadModel();
		}

	}
	
	public final void tick(int ticker){
		if (firstTick){
			// The first tick gets a frame interval of 0.
			lastTick = ticker;
			firstTick = false;
		}
		int frameInterval = ticker - lastTick;
		lastTick = ticker;
		
		float player_distance = 0.0f;
		
		//Ranking before collison and Update loop.
		for (int f = 0; f < count - 1; f++){
			if (racers[f].distance < racers[f + 1].distance){
				Car temBike = racers[f];
				racers[f] = racers[f + 1];
				racers[f + 1] = temBike;
			}
		}

		for (int f = 0; f < count; f++){
			racers[f].detectCollisions(racers, f, frameInterval);
		}
		
		
		// The player is always updated before the others.
		player.update(frameInterval);
		for (int f = 0; f < count; f++){
			if (racers[f] != player){
				racers[f].update(frameInterval);
			}
		}

	}

	
	/**
	 * racers is sorted by descending distance, so this is the racer furthest behind.
	 */
	public final Car getLeader(){
		return racers[count - 1];
	}
	
	public final void removeLast(){
		// The last-ranked racer is hidden and dropped from count. restart brings it back.
		count--;
		racers[count].setRendering(false);
	}
	
	private void sortByDistance(){
		for (int f = 0; f < count; f++){
			for (int k = count - 1; k > f; k--){
				if (racers[k - 1].distance < racers[k].distance){
					Car temBike = racers[k - 1];
					racers[k - 1] = racers[k];
					racers[k] = temBike;
				}
			}
		}
	}
	
	public final void drawBar(Graphics g,int x, int y, int width, int hold, Car heling){
		int baseLineY = y + markerSize;
		int yCoor = 0;
		float sth = player.distance;
		int cenX = x + (width/2);
		// Each distance unit relative to the player is width/4 pixels, and the player sits at the
		// centre. For example, with width 100, a rival 2 units ahead is 50 pixels right.
		int coorTemp = cenX +   (int)((width/2) * (0.0f-sth)/2.0f);
		int xCoor1 = (coorTemp < x) ? x :  coorTemp;
		coorTemp = cenX +   (int)((width/2) * (hold-sth)/2.0f);
		int xCoor2 = (coorTemp > x + width) ? x + width : coorTemp;
		
		g.setColor(lineColor);
		g.fillRect(xCoor1, baseLineY, xCoor2 - xCoor1, 1);
		
		//Markers of the racers
		int xTem1 = -1;
		int drawXcoor = 0;
		for (int f = 0; f < addedCount; f++){
			coorTemp = cenX +   (int)((width/2) * (insertionOrder[f].distance-sth)/2.0f);
			drawXcoor = (coorTemp < x) ? x : (coorTemp > x + width) ? x + width : coorTemp;
			if (insertionOrder[f] == heling){
				xTem1 = drawXcoor;
			}
			else {
				//Draw rival
				g.setColor(rivalColor);
				drawMarker(g, drawXcoor, baseLineY);
			}
		}
		//Highlighted racer
		if (xTem1 >= 0){
			g.setColor(highlightColor);
			drawMarker(g, xTem1, baseLineY);
		}
		g.setColor(centerColor);
		drawMarker(g, cenX, baseLineY);
		
	}

	private void drawMarker(Graphics g, int x,  int y){
		g.fillTriangle(x, y, x - markerSize, y - markerSize, x + markerSize, y - markerSize);
	}
	
	public final int indexOf(Car racer, int startAt){
		// Checks the startAt hint first. Returns 1000000 when the racer is absent.
		if (startAt >=0){
			if (startAt < count){
				if ((racers[startAt] == racer)){
					return startAt;
				}
			}
		}
		for (int f = 0; f< count; f++){
			if ((racers[f] == racer)){
				return f;
			}
		}
		return 1000000;
	}
	
	public final void restart(){
		// Assumes setPlayer was called exactly once.
		count = addedCount + 1;
		for (int f = 0; f < count; f++){
			racers[f].initPhysics();
		}
		reset();
		firstTick = true;
	}
	
	public static final void toggleFlag(){
		flag = !flag;
	}
	

}

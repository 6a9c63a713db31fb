/*
 * Loads the game's shared assets on a background thread and reports progress from 0 to 100 through
 * static methods. startLoading creates the single instance, whose constructor starts the thread.
 * run loads each asset group in a fixed order and adds a fixed step after each, 38 in total, then
 * copies stage values from GameApplication.nextStage until one reaches 100. getProgress reads the
 * live instance and reports 100 when there is none, so the instance is cleared once loading
 * succeeds. loadWorld is also used by the asset loaders, as RaceTrack.loadSharedAssets shows.
 */
package unnamed;

import game.GameApplication;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.World;

public final class ResourceLoader implements Runnable
{
      
      public static final void startLoading(SoundManager manager)
      {
            instance = new ResourceLoader(manager);
      }
      
      public static final int getProgress()
      {
         if (instance != null)
             return instance.progress;
         
         // With no instance, both "not started" and "finished" read as 100.
         return 100;
      }
      
      public static final boolean isComplete()
      {
          if (getProgress() == 100)
              return true;
          
          return false;
      }
      
      private ResourceLoader(SoundManager manager)
      {
        this.progress = 0;
        soundManager = manager;
        thread = new Thread(this);
        thread.start();
        
      }
      
      public final void run()
      {
          int stage;
          try
          {
              BikeMenuScreen.loadWorlds();
              advanceProgress(2);
              RaceTrack.loadSharedAssets();
              advanceProgress(5);
              MessageDialog.loadWorlds();
              advanceProgress(2);
              BikeMenuScreen.loadTitle();
              advanceProgress(3);
              TownSelectMenu.loadMap();
              advanceProgress(6);
              RaceHud.loadImages();
              advanceProgress(3);
              GameScene.loadBackgrounds();
              advanceProgress(4);
              soundManager.loadTracks();
              advanceProgress(3);
              BikeStats.getInstance();
              advanceProgress(3);
              GameSettings.initialize();
              advanceProgress(5);
              GameSettings.loadSettings();
              advanceProgress(2);
              // Each stage value below 100 is written as the progress; the first value of 100 or
              // more ends the loop, and progress is then set to exactly 100.
              stage = GameApplication.nextStage();
              
              for (; stage < 100; stage = GameApplication.nextStage())
                  setProgress(stage);
              setProgress(100);
          }
          catch (Throwable throwable)
          {
              // The loader is kept, so progress stays where the load failed and the loading
              // screen does not report it complete.
              throwable.printStackTrace();
              return;
          }    
          // Reached after success only. Clearing instance makes getProgress report 100.
          soundManager = null;
          instance = null;
      }
      
      public static final World loadWorld(String name) throws IOException
      {
            // A collection runs before each load to free heap. The file's first root object must
            // be a World, or the cast fails.
            System.gc();
            return (World) Loader.load(name)[0];
      }

      
      public static final Image loadImage(String name) throws IOException
      {
            System.gc();
            return Image.createImage(name);
      }
      
      
      
      public static final void setProgress(int value)
      {
            if (instance != null)
                instance.progress = value;
              try
              {
                  // Every call sleeps 1 ms, even with no instance, briefly handing the processor
                  // to other threads.
                  Thread.sleep(1L);
              }
              catch (InterruptedException e)
              {
              }
      }

      public static final void advanceProgress(int amount)
      {
            // With no instance, getProgress reads 100, so the sum is computed but not stored.
            setProgress(getProgress() + amount);
      }
      
      private Thread thread = null;

      private int progress;

      private static SoundManager soundManager;
      private static ResourceLoader instance;
      
  
}

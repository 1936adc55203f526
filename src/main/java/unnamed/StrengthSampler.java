/*
 * Produces signal-level values with random timing and offsets. runSampling reports levels 0 to 4
 * in order with a random pause between them, and estimateLevel turns an input score into a small
 * randomized value.
 */
package unnamed;

import java.util.Random;

public class StrengthSampler{

  public void runSampling(StrengthCallback callback){
    running = true;
    try{
      callback.onLevel(0);
      // An interrupt during any pause ends the sequence early; the exception is caught and no
      // further levels are sent.
      Thread.sleep(randomInRange(1500, 3000));
      callback.onLevel(1);
      Thread.sleep(randomInRange(1500, 3000));
      callback.onLevel(2);
      Thread.sleep(randomInRange(1500, 3000));
      callback.onLevel(3);
      Thread.sleep(randomInRange(1500, 3000));
      callback.onLevel(4);
    }catch(InterruptedException e){
      e.printStackTrace();
    }
  }

  private boolean running ;

  public void stop(){
    running = false;
  }

  private int randomInRange( int min, int max ){
    Random rand = new Random();
    // For (1500, 3000), nextInt gives 0 to 2999, and mod 1501 gives 0 to 1500, so the pause is
    // 1500 to 3000 ms; for (0, 5) the result is 0 to 4.
    return rand.nextInt(max) % (max - min + 1) + min;
  }

  public int estimateLevel(int in){
    int r = randomInRange(0, 5);
    AppLog.debug("","nativeGetStrength r: "+r+" in:" + in );
    // Bands, with r from 0 to 4: above 75 gives 6 to 10, 51 to 75 gives 10 to 14, 26 to 50 gives 8
    // to 12, and anything lower gives 5 to 9.
    if(in > 75){
      return r+6;
    }else if(in > 50){
      return r+10;
    }else if(in > 25){

      return r+8;
    } else {
      return r+5;
    }
  }

  public static interface StrengthCallback{

    void onLevel(int level);

  }

}

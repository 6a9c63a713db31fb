/*
 * Holds one M3G Object3D and passes each advance time to its animate call, returning that result.
 */
package unnamed;

import javax.microedition.m3g.Object3D;

public final class ModelAnimator {
    
    private Object3D model;

    public ModelAnimator() {        
    }

    public ModelAnimator(Object3D model) {
        this.model = model;
    }

    public final int advance(int time) {
        return model.animate(time);
    }

}

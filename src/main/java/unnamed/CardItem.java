package unnamed;

import android.view.View;
import android.widget.ImageView;

/**
 * Card item define.
 */
public abstract class CardItem {

    private boolean enabled = true;

    ImageBinder binder;

    public ImageBinder getBinder() {
        return binder;
    }

    public void setBinder(ImageBinder binder) {
        this.binder = binder;
    }

    /**
     * A card's click, handed the clicked view and the card's ImageView; binder stays null until setBinder is called.
     */
    public interface ImageBinder {
        public void onClick(View view, ImageView imageView);
    }

    public enum ResultType {
        Boost, SafetyTest, SignalBoost, SpeedTest, JoinUs, AD
    }

}

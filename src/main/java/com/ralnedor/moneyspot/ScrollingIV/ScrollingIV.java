package com.ralnedor.moneyspot.ScrollingIV;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralnedor.moneyspot.R;

public class ScrollingIV extends FrameLayout {

    ImageView imageOneSlot;
    ImageView imageTwoSlot;

    int finalOutcome = 0;
    //Duration of each slide animation in milliseconds
    private static int timeSpanAnimation = 150;
    //Event fires once animation and rotations completed
    finishEvent IFinishEvent;
    //Number of rotations done so far, compared against the requested rotation count
    int rotationsDone = 0;

    public ScrollingIV(Context context) {
        super(context);
        init(context);
    }

    public ScrollingIV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setIFinishEvent(finishEvent event){
        IFinishEvent = event;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.scrolling_iv, this);

        imageOneSlot = this.getRootView().findViewById(R.id.imageOneSlot);

        imageTwoSlot = this.getRootView().findViewById(R.id.imageTwoSlot);
        imageTwoSlot.setTranslationY(getHeight());


    }


    /**
     * Plays countRotation + 1 slides, since rotationsDone counts up from 0 and stops on equality;
     * for example, countRotation 2 gives three slides. countRotation must not be negative.
     */
    public void randomValueMethod(final int pic, final int countRotation) {
        //move image off screen
        imageOneSlot.animate()
                .translationY(-getHeight())
                .setDuration(timeSpanAnimation)
                .start();

        //move image to bottom and then slide to position #1
        imageTwoSlot.setTranslationY(imageOneSlot.getHeight());
        imageTwoSlot.animate()
                .translationY(0)
                .setDuration(timeSpanAnimation)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    // The next slide starts before rotationsDone is incremented, which works
                    // because that slide's end callback runs later on the main thread.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //set Pic to the current cycle value (wrapped to the 6 symbols)
                        setPic(imageOneSlot, rotationsDone % 6);
                        //position image 1 slot on top 1 more slot to go around the cycle again
                        imageOneSlot.setTranslationY(0);

                        //set within the callback, will not fire when complete otherwise
                        if (rotationsDone != countRotation) {
                            //run one more rotation towards the target pic
                            randomValueMethod(pic, countRotation);
                            //update the value to keep it cycling
                            rotationsDone++;
                        } else {
                            //for next instance
                            finalOutcome = 0;
                            // Resetting here lets the next spin start counting from zero.
                            rotationsDone = 0;
                            //finally set pic on finish
                            setPic(imageTwoSlot, pic);

                            //one instance of animation
                            IFinishEvent.finishEvent(pic % 6, countRotation);

                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

    }


    /**
     * Values 0 to 4 get their own drawable, and anything else, including 5, falls through to the
     * last one. Also stores pic as the view's tag and in finalOutcome.
     */
    private void setPic(ImageView imageView, int pic) {
        if (pic == Utility.BAR){
            imageView.setImageResource(R.drawable.baricon);
        } else if (pic == Utility.SEVEN) {
            imageView.setImageResource(R.drawable.sevenicon);
        } else if (pic == Utility.APPLE) {
            imageView.setImageResource(R.drawable.appleicon);
        } else if (pic == Utility.STRAWBERRY) {
            imageView.setImageResource(R.drawable.strawberryicon);
        } else if (pic == Utility.WATERMELON) {
            imageView.setImageResource(R.drawable.watermelonicon);
        } else {
            imageView.setImageResource(R.drawable.mangoicon);
        }

        //pass pic#/tag to calling activity
        imageView.setTag(pic);
        //update this class with the final value
        this.finalOutcome = pic;
    }

    //Active activity checking value
    public int returnValue() {
        // Only valid after a spin has finished, because imageTwoSlot's tag is set only in the
        // final step. The tag holds the pic as passed, not wrapped to 0 to 5.
        return Integer.parseInt(imageTwoSlot.getTag().toString());
    }

}

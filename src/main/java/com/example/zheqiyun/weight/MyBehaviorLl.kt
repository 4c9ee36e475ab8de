/*
 * LinearLayout that, once setBehavior is called, ties a bottom sheet to a dimming view and toggles
 * the sheet when the layout itself is tapped. Each tap also tells CreateBusinessActivity which
 * layout was tapped.
 */
package com.example.zheqiyun.weight

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.example.zheqiyun.R
import com.example.zheqiyun.view.activity.CreateBusinessActivity

class MyBehaviorLl:LinearLayout {
    private lateinit var behavior:BottomSheetBehavior<View>

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    fun setBehavior(behavior:BottomSheetBehavior<View>,blackView:View,createBusinessActivity:CreateBusinessActivity){
        this.behavior=behavior
        behavior.setBottomSheetCallback(object:BottomSheetBehavior.BottomSheetCallback(){
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                blackView.visibility=View.VISIBLE
                // Overlay alpha follows the slide offset, so a sheet halfway to expanded gives
                // 0.5.
                ViewCompat.setAlpha(blackView,slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The overlay is removed only once the sheet rests collapsed or hidden.
                if (newState==BottomSheetBehavior.STATE_HIDDEN || newState== BottomSheetBehavior.STATE_COLLAPSED){
                    blackView.visibility=View.GONE
                }
            }
        })
        this.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                // Taps in any other state, such as dragging or settling, leave the state unchanged
                // but still reach userOrManager.
                if (behavior.state== BottomSheetBehavior.STATE_EXPANDED){
                    behavior.state= BottomSheetBehavior.STATE_COLLAPSED
                }else if(behavior.state== BottomSheetBehavior.STATE_COLLAPSED){
                    behavior.state= BottomSheetBehavior.STATE_EXPANDED
                }
                // view is this layout, so the flag is true only for the instance whose id is
                // create_business_manager_ll.
                createBusinessActivity.userOrManager(view?.id==R.id.create_business_manager_ll)
            }
        })
    }
}

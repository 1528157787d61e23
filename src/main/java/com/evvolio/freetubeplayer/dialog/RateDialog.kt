/*
 * Shows a five-star rating dialog and routes the user by the chosen score. onCreateDialog inflates
 * the layout, caches its views and registers this fragment as the click listener for the stars and
 * both buttons. onClick records star_level and redraws the row through showStar. Either button
 * stores the rate status through SuperSp and dismisses. The rate button then opens the store
 * listing for three or more stars, or a multi-choice feedback list below that.
 */
package com.evvolio.freetubeplayer.dialog

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsMultiChoice
import com.evvolio.freetubeplayer.R
import com.evvolio.freetubeplayer.sp.SuperSp

/**
 * 詢問用戶是否喜歡
 */
class RateDialog : DialogFragment(), View.OnClickListener {
	/**
	 * View references stay null until onCreateDialog looks them up in the inflated layout.
	 */
	private var mRateStar1: ImageButton? = null
	private var mRateStar2: ImageButton? = null
	private var mRateStar3: ImageButton? = null
	private var mRateStar4: ImageButton? = null
	private var mRateStar5: ImageButton? = null
	private var mBtnCancel: Button? = null
	private var mBtnRate: Button? = null
	private var mRateTip: TextView? = null
	private var mRateResultTip: TextView? = null
	private var mStarLayout: LinearLayout? = null
	private var mRateHand: ImageView? = null
	private var mRateHandLayout: LinearLayout? = null

	/**
	 * The last star tapped, 1 to 5. It stays 0 if no star was tapped, and the rate button treats
	 * that as a low score.
	 */
	private var star_level: Int = 0
    /**
     * Written by the feedback list callback with the texts of the checked items.
     */
    private var user_feedback: String = ""

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment RateDialog.
         */
        @JvmStatic
        fun newInstance(): RateDialog {
            return RateDialog()
        }

		// 進入商店
		fun showMarket(context: Context?) {
			if (context == null) return
			val packageName = context.packageName

			try {
				var marketIntent = context.packageManager.getLaunchIntentForPackage("com.android.vending")

				// Targets the store's URL handler activity so the details URI opens directly
				// inside it.
				val componentName = ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity")
				marketIntent?.component = componentName
				marketIntent?.data = Uri.parse("market://details?id=${packageName}")
				context.startActivity(marketIntent)
				return
			} catch (e: Exception) {
			}

			// Reached only when the try block threw, and opens the same listing over https in
			// whichever app handles it.
			val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${packageName}"))
			context.startActivity(marketIntent)
		}
    }

	/**
	 * Builds an AlertDialog around the rate_dialog layout and wires every star and button to
	 * onClick. The dialog stays cancelable, so a back press closes it without touching the rate
	 * status.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val context = this@RateDialog.context
		val builder: AlertDialog.Builder? = if (context != null) { AlertDialog.Builder(context) } else { null }
		val inflater = this.layoutInflater
		val view = inflater.inflate(R.layout.rate_dialog, null)

		mRateStar1 = view.findViewById(R.id.rate_star_1)
		mRateStar2 = view.findViewById(R.id.rate_star_2)
		mRateStar3 = view.findViewById(R.id.rate_star_3)
		mRateStar4 = view.findViewById(R.id.rate_star_4)
		mRateStar5 = view.findViewById(R.id.rate_star_5)
		mBtnCancel = view.findViewById(R.id.btn_cancel)
		mBtnRate = view.findViewById(R.id.btn_rate)
		mRateTip = view.findViewById(R.id.rate_tip)
		mRateResultTip = view.findViewById(R.id.rate_result_tip)
		mStarLayout = view.findViewById(R.id.star_layout)
		mRateHand = view.findViewById(R.id.rate_hand)
		mRateHandLayout = view.findViewById(R.id.rate_hand_layout)

		mRateStar1?.setOnClickListener(this)
		mRateStar2?.setOnClickListener(this)
		mRateStar3?.setOnClickListener(this)
		mRateStar4?.setOnClickListener(this)
		mRateStar5?.setOnClickListener(this)
		mBtnCancel?.setOnClickListener(this)
		mBtnRate?.setOnClickListener(this)

		builder?.setView(view)

		val alertDialog = builder?.create()

		alertDialog?.setCancelable(true)

		return alertDialog!!
	}

	/**
	 * Dispatches by view id. Star taps only update star_level and the star row, while the two
	 * buttons end the dialog.
	 */
	override fun onClick(view: View) {
		when (view.id) {
			// 星星被點击
			R.id.rate_star_1 -> {
				star_level = 1
				showStar(star_level)
			}

			R.id.rate_star_2 -> {
				star_level = 2

				showStar(star_level)
			}

			R.id.rate_star_3 -> {
				star_level = 3

				showStar(star_level)
			}

			R.id.rate_star_4 -> {
				star_level = 4

				showStar(star_level)
			}

			R.id.rate_star_5 -> {
				star_level = 5

				showStar(star_level)
			}

			// 不留评
			R.id.btn_cancel -> {
				// Stores the same status flag as the rate button, so cancelling and rating are
				// recorded alike.
				SuperSp.setUserRateStatus(context, true)

				dismiss()
			}

			// 評分
			R.id.btn_rate -> {
				SuperSp.setUserRateStatus(context, true)

				dismiss()
				// Scores 3, 4 and 5 go to the store listing. Scores 1 and 2, and an untouched 0,
				// go to the feedback list.
				if (star_level >= 3) {
					showMarket(context)
				} else {
					// Five fixed feedback choices from string resources, shown in this order.
					val selectList: MutableList<String> = ArrayList()
					selectList.add(getString(R.string.lib_new_five_stars_choose_1))
					selectList.add(getString(R.string.lib_new_five_stars_choose_2))
					selectList.add(getString(R.string.lib_new_five_stars_choose_3))
					selectList.add(getString(R.string.lib_new_five_stars_choose_4))
					selectList.add(getString(R.string.lib_new_five_stars_choose_5))
					val context = context
					if (context != null) {
						MaterialDialog(context).show {
							title(R.string.lib_new_five_stars_choose)
							// Rebuilds user_feedback from every checked item in list order with no
							// separator. For example, checking choices 1 and 3 joins their two
							// texts end to end.
							listItemsMultiChoice(items = selectList) { _, _, items ->
								val builder = StringBuilder()
								for (sequence in items) {
									builder.append(sequence)
								}

								user_feedback = builder.toString()
							}

							positiveButton(R.string.lib_five_stars_submit)

							negativeButton(R.string.lib_cancel)

							positiveButton {
							}
						}
					}
				}
			}
		}
	}

	// 星星的樣式變化
	private fun showStar(star_level: Int) {
		when (star_level) {
			1 -> {
				mRateStar1?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar2?.setImageResource(R.drawable.lib_rate_star)
				mRateStar3?.setImageResource(R.drawable.lib_rate_star)
				mRateStar4?.setImageResource(R.drawable.lib_rate_star)
				mRateStar5?.setImageResource(R.drawable.lib_rate_star)
				mRateTip?.visibility = View.GONE
				mRateResultTip?.visibility = View.VISIBLE
				mRateResultTip?.setText(R.string.lib_rate_hate_it)

				// The color lookup needs a context, so the text keeps its previous color while the
				// fragment is detached.
				if (context != null) {
					mRateResultTip?.setTextColor(
						ContextCompat.getColor(
							context!!,
							R.color.lt_orange
						)
					)
				}
			}

			2 -> {
				mRateStar1?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar2?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar3?.setImageResource(R.drawable.lib_rate_star)
				mRateStar4?.setImageResource(R.drawable.lib_rate_star)
				mRateStar5?.setImageResource(R.drawable.lib_rate_star)
				mRateTip?.visibility = View.GONE
				mRateResultTip?.visibility = View.VISIBLE
				mRateResultTip?.setText(R.string.lib_rate_dislike)

				if (context != null) {
					mRateResultTip?.setTextColor(
						ContextCompat.getColor(
							context!!,
							R.color.lt_orange
						)
					)
				}
			}

			3 -> {
				mRateStar1?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar2?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar3?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar4?.setImageResource(R.drawable.lib_rate_star)
				mRateStar5?.setImageResource(R.drawable.lib_rate_star)
				mRateTip?.visibility = View.GONE
				mRateResultTip?.visibility = View.VISIBLE
				mRateResultTip?.setText(R.string.lib_rate_it_is_ok)

				if (context != null) {
					mRateResultTip?.setTextColor(
						ContextCompat.getColor(
							context!!,
							R.color.lib_btn_color
						)
					)
				}
			}

			4 -> {
				mRateStar1?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar2?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar3?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar4?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar5?.setImageResource(R.drawable.lib_rate_star)
				mRateTip?.visibility = View.GONE
				mRateResultTip?.visibility = View.VISIBLE
				mRateResultTip?.setText(R.string.lib_rate_like_it)

				if (context != null) {
					mRateResultTip!!.setTextColor(
						ContextCompat.getColor(
							context!!,
							R.color.lib_btn_color
						)
					)
				}
			}

			// Level 5 is the only case that lights all five stars.
			5 -> {
				mRateStar1?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar2?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar3?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar4?.setImageResource(R.drawable.lib_rate_star_on)
				mRateStar5?.setImageResource(R.drawable.lib_rate_star_on)
				mRateTip?.visibility = View.GONE
				mRateResultTip?.visibility = View.VISIBLE
				mRateResultTip?.setText(R.string.lib_rate_love_it)

				if (context != null) {
					mRateResultTip!!.setTextColor(
						ContextCompat.getColor(
							context!!,
							R.color.lib_btn_color
						)
					)
				}
			}
		}
	}
}

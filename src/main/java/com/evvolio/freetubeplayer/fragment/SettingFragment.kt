/*
 * Builds the settings screen: it inflates the layout binding and restores the lock checkbox from
 * SuperSp. The lock and country rows appear only when SuperSp.isFromFacebook is true. The country
 * flow runs through showToastDialog, then showCountryDialog, then setCountryIcon; the chosen code
 * is stored in SuperSp, and dismissing the picker marks the country as set and shows an
 * interstitial ad. The other rows open dialogs, activities, a share chooser or the Play Store, and
 * a player size choice is both saved and posted on EventBus.
 */
package com.evvolio.freetubeplayer.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.torbeza.lib_ads.AdmobInterstitialSingleton
import com.torbeza.lib_ads.AdmobListener
import com.evvolio.freetubeplayer.R
import com.evvolio.freetubeplayer.activity.AboutusActivity
import com.evvolio.freetubeplayer.activity.PrivacyActivity
import com.evvolio.freetubeplayer.bus.PlayerSizeEvent
import com.evvolio.freetubeplayer.country.CountryPicker
import com.evvolio.freetubeplayer.databinding.ActivitySettingBinding
import com.evvolio.freetubeplayer.dialog.SleepDialog
import com.evvolio.freetubeplayer.sp.SuperSp
import com.evvolio.freetubeplayer.util.Constants

import java.util.Locale

import org.greenrobot.eventbus.EventBus

class SettingFragment : Fragment() {
    /**
     * Assigned in onCreateView; every other method reaches it through !!, so they must only run
     * after the view is created.
     */
    private var binding: ActivitySettingBinding? = null
    /**
     * Holds the picker most recently built by showCountryDialog.
     */
    private var countryPicker: CountryPicker? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ActivitySettingBinding.inflate(inflater, container, false)
        // The box is filled from the stored flag, and each click writes the new checked state
        // back, so the stored value follows the box.
        binding!!.cbLock.isChecked = SuperSp.isLockEnable(context)
        binding!!.cbLock.setOnClickListener {
            SuperSp.setLockStatus(
                context,
                binding!!.cbLock.isChecked
            )
        }
        // One condition decides the visibility of both the lock row and the country row.
        if (SuperSp.isFromFacebook(context)) {
            binding!!.rlLock.visibility = View.VISIBLE
            binding!!.country.visibility = View.VISIBLE
        } else {
            binding!!.rlLock.visibility = View.GONE
            binding!!.country.visibility = View.GONE
        }
        // The download row is always hidden, and its handler onDownload has an empty body.
        binding!!.rlDownload.visibility = View.GONE
        setCountryIcon()
        binding!!.country.setOnClickListener { showCountryDialog() }
        initClick()
        // The prompt shows only while no country is recorded. Cancel records it directly, and
        // Confirm opens the picker, whose dismissal records it too.
        if (SuperSp.isFromFacebook(context) && !SuperSp.isCountrySet()) {
            showToastDialog()
        }
        return binding!!.root
    }

    private fun showToastDialog() {
        val dialog = MaterialDialog(requireActivity())
        dialog.title(R.string.select_country)
        dialog.message(R.string.country_content)
        dialog.positiveButton(R.string.dialog_confirm)
        dialog.negativeButton(R.string.dialog_cancel)
        // Back press and outside taps cannot close the prompt, so the user has to choose one of
        // its two buttons.
        dialog.cancelable(false)
        dialog.positiveButton {
            showCountryDialog()
        }
        dialog.negativeButton {
            SuperSp.setCountrySuccess()
        }
        dialog.show()
    }

    private fun showCountryDialog() {
        val builder = CountryPicker.Builder().with(requireActivity())
            .listener { country ->
                SuperSp.saveCountryCode(country.code.lowercase(Locale.ROOT))
                SuperSp.setCountrySuccess()
                SuperSp.setUserCountryChange(true)
                setCountryIcon()
            }
        builder.canSearch(true)
        builder.sortBy(1)
        countryPicker = builder.build()
        val dialog = countryPicker!!.showDialog(requireActivity())
        // Dismissal marks the country as set whether or not one was picked, then shows an
        // interstitial whose callbacks do nothing. Any exception, including a null instance
        // hitting !!, is printed rather than thrown.
        dialog.setOnDismissListener {
            try {
                SuperSp.setCountrySuccess()
                AdmobInterstitialSingleton.getInstance(activity, object : AdmobListener {
                    override fun success() {
                    }

                    override fun failed() {
                    }

                    override fun onAdClosed() {
                    }

                    override fun onAdClicked() {
                    }

                })!!.showInterstitialNow()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        dialog.show()
    }

    private fun setCountryIcon() {
        // For example, a stored code "US" becomes "flag_us". It is looked up among the drawables
        // by name at runtime, and getIdentifier returns 0 when no drawable has that name.
        val flagName =
            "flag_" + SuperSp.getCountryCode().lowercase(Locale.getDefault())
        val id: Int = requireContext().getResources().getIdentifier(
            flagName,
            "drawable",
            requireContext().getPackageName()
        )
        // A region with no flag of its own, such as "419", leaves the row without one.
        if (id != 0) binding!!.ivCountry.setImageDrawable(resources.getDrawable(id))
    }

    private fun initClick() {
        // Binds each settings row to its handler below.
        binding!!.rateUs.setOnClickListener { onMRateUsClicked() }
        binding!!.powerSaving.setOnClickListener { onMPowerSavingClicked() }
        binding!!.aboutUsRl.setOnClickListener { onMAboutUsRlClicked() }
        binding!!.shareApp.setOnClickListener { shareApp() }
        binding!!.privacy.setOnClickListener { onPrivacy() }
        binding!!.selectSize.setOnClickListener { onSelectSize() }
        binding!!.sleep.setOnClickListener { onSleep() }
        binding!!.rlDownload.setOnClickListener { onDownload() }
    }

    fun onMRateUsClicked() {
        // Passes the possibly null activity through; showMarket returns early on null.
        showMarket(activity)
    }

    fun onMPowerSavingClicked() {
        val dialog = MaterialDialog(requireActivity())
        dialog.title(R.string.power_saving_title)
        dialog.message(R.string.power_saving_content)
        dialog.positiveButton(R.string.dialog_confirm)
        dialog.show()
    }

    fun onMAboutUsRlClicked() {
        startActivity(
            Intent(
                activity,
                AboutusActivity::class.java
            )
        )
    }

    fun shareApp() {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        val shareBody =
            Constants.SHARE_TEXT + requireActivity().applicationContext.packageName
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(sharingIntent, "Share link using"))
    }

    fun onPrivacy() {
        startActivity(
            Intent(
                activity,
                PrivacyActivity::class.java
            )
        )
    }

    fun onSelectSize() {
        SuperSp.getSmallPlayerSize(context)
        val dialog = MaterialDialog(requireActivity())
        dialog.title(R.string.choose_size)

        dialog.listItemsSingleChoice(R.array.pop_size,
            selection = { _, index, _ ->
                // Update data when a selection changes
                val size = when (index) {
                    // Each list index maps to a fixed stored integer, and any index outside 0 to 3
                    // falls back to the value for index 0. The value is saved to SuperSp and
                    // posted on the default EventBus for any subscriber.
                    0 -> 11264
                    1 -> 160110
                    2 -> 210144
                    3 -> 260178
                    else -> 11264
                }

                SuperSp.saveSmallPlayerSize(dialog.context, size)
                EventBus.getDefault().post(PlayerSizeEvent(size))
            })

        dialog.positiveButton(R.string.dialog_confirm)
        dialog.negativeButton(R.string.dialog_cancel)
        dialog.show()
    }

    fun onSleep() {
        val sleepDialog = SleepDialog()
        // The child fragment manager ties the dialog to this fragment's lifecycle under the tag
        // "sleep".
        sleepDialog.show(getChildFragmentManager(), "sleep")
    }

    fun onDownload() {
    }

    companion object {
        fun showMarket(activity: Activity?) { //点击去好评按钮时触发的事件
            // A null activity makes the call return silently, with no fallback.
            if (activity == null) return
            val appPackageName = activity.packageName
            try {
                val goToMarket =
                    activity.packageManager.getLaunchIntentForPackage("com.android.vending")
                goToMarket!!.setComponent(
                    ComponentName(
                        "com.android.vending",
                        "com.google.android.finsky.activities.LaunchUrlHandlerActivity"
                    )
                )
                goToMarket.setData(Uri.parse("market://details?id=$appPackageName"))
                activity.startActivity(goToMarket)
            } catch (anfe: Exception) {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }
        }
    }
}

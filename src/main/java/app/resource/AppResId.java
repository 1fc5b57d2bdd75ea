/*
 * Holds one theme's set of drawable resource names and loads bitmaps from drawables by id or by
 * name. The constructor fills every name field for themes 0 to 6 and leaves all of them null for
 * any other value. loadBitmapByName strips a .png suffix and resolves the name to a drawable id in
 * the activity's package, then delegates to loadBitmapById. Both loaders print a failure and
 * return null instead of throwing.
 */
package app.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.dialog.SnsLibManager;

@SuppressWarnings("unused")
public final class AppResId
{
	/**
	 * Names carry no file extension, so they can go straight to loadBitmapByName.
	 */
	public String menuButton;
	public String menuButtonV2;
	public String icon01;
	public String icon01On;
	public String icon02;
	public String icon03;
	public String icon04;
	public String icon05;
	public String menuEventWake;
	public String itemOkButton;
	public String itemShopButton;
	public String okButton;
	public String regButton;
	public String rmButton;

	/**
	 * Logs the request, then takes the bitmap out of the activity's drawable; a drawable that is
	 * not a BitmapDrawable, or any other failure, is printed and yields null.
	 */
	public static Bitmap loadBitmapById(int resId)
	{
		SnsLibManager.logMessage("AppResID::CreateBitmap(" + resId + ")");
		Bitmap bitmap = null;
		try
		{
			Context context = SnsLibManager.instance.getActivity();
			int slotCount = game.engine.GameSettings.slotCount;
			bitmap = ((BitmapDrawable) context.getDrawable(resId)).getBitmap();
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap loadBitmapByName(String name)
	{
		SnsLibManager.logMessage("AppResID::CreateBitmap(" + name + ")");
		Bitmap bitmap = null;
		// Only a .png ending is cut, at the last dot: "icon.png" becomes "icon", while "icon.jpg"
		// is looked up unchanged. A null name throws here, outside the try block.
		if (name.endsWith(".png")) name = name.substring(0, name.lastIndexOf('.'));
		try
		{
			SnsLibManager slm = SnsLibManager.instance;
			// getIdentifier returns 0 for an unknown name; loading id 0 then fails inside
			// loadBitmapById, which returns null.
			int resId = slm.resources.getIdentifier(name, "drawable", slm.getActivity().getPackageName());
			bitmap = loadBitmapById(resId);
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}
		return bitmap;
	}

	public AppResId(int theme)
	{
		// The default label comes first, but it only matches values that have no case of their
		// own, so 0 to 6 still reach their branches.
		switch (theme)
		{
			default:
				return;
			// Every theme sets the same fourteen fields and differs only by a short tag inside
			// each name; theme 0 uses grn in menu and icon names but gre in the five button names.
			case 0:
				menuButton	= "btn_menu_grn_1";
				menuButtonV2= "btn_menu_grn_1_v2";
				icon01		= "btn_men_ico_grn_01";
				icon01On	= "btn_men_ico_grn_01_on";
				icon02		= "btn_men_ico_grn_02";
				icon03		= "btn_men_ico_grn_03";
				icon04		= "btn_men_ico_grn_04";
				icon05		= "btn_men_ico_grn_05";
				menuEventWake	= "menu_eve_wak_grn_0";
				itemOkButton	= "btn_itm_ok_gre";
				itemShopButton	= "btn_itm_shop_gre";
				okButton	= "btn_ok_gre";
				regButton	= "btn_reg_gre";
				rmButton	= "btn_rm_gre";
				break;
			case 1:
				menuButton	= "btn_menu_blu_1";
				menuButtonV2= "btn_menu_blu_1_v2";
				icon01		= "btn_men_ico_blu_01";
				icon01On	= "btn_men_ico_blu_01_on";
				icon02		= "btn_men_ico_blu_02";
				icon03		= "btn_men_ico_blu_03";
				icon04		= "btn_men_ico_blu_04";
				icon05		= "btn_men_ico_blu_05";
				menuEventWake	= "menu_eve_wak_blu_0";
				itemOkButton	= "btn_itm_ok_blu";
				itemShopButton	= "btn_itm_shop_blu";
				okButton	= "btn_ok_blu";
				regButton	= "btn_reg_blu";
				rmButton	= "btn_rm_blu";
				break;
			case 2:
				menuButton	= "btn_menu_pnk_1";
				// Theme 2 alone depends on the platform: when the manager's sdkLevel is exactly
				// 26, it uses btn_menu_red_1_v2, the same name as theme 3.
				menuButtonV2= (SnsLibManager.instance.sdkLevel == 26)?"btn_menu_red_1_v2":"btn_menu_pnk_1_v2";
				icon01		= "btn_men_ico_pnk_01";
				icon01On	= "btn_men_ico_pnk_01_on";
				icon02		= "btn_men_ico_pnk_02";
				icon03		= "btn_men_ico_pnk_03";
				icon04		= "btn_men_ico_pnk_04";
				icon05		= "btn_men_ico_pnk_05";
				menuEventWake	= "menu_eve_wak_pnk_0";
				itemOkButton	= "btn_itm_ok_pnk";
				itemShopButton	= "btn_itm_shop_pnk";
				okButton	= "btn_ok_pnk";
				regButton	= "btn_reg_pnk";
				rmButton	= "btn_rm_pnk";
				break;
			case 3:
				menuButton	= "btn_menu_red_1";
				menuButtonV2= "btn_menu_red_1_v2";
				icon01		= "btn_men_ico_red_01";
				icon01On	= "btn_men_ico_red_01_on";
				icon02		= "btn_men_ico_red_02";
				icon03		= "btn_men_ico_red_03";
				icon04		= "btn_men_ico_red_04";
				icon05		= "btn_men_ico_red_05";
				menuEventWake	= "menu_eve_wak_red_0";
				itemOkButton	= "btn_itm_ok_red";
				itemShopButton	= "btn_itm_shop_red";
				okButton	= "btn_ok_red";
				regButton	= "btn_reg_red";
				rmButton	= "btn_rm_red";
				break;
			case 4:
				menuButton	= "btn_menu_vio_1";
				menuButtonV2= "btn_menu_vio_1_v2";
				icon01		= "btn_men_ico_vio_01";
				icon01On	= "btn_men_ico_vio_01_on";
				icon02		= "btn_men_ico_vio_02";
				icon03		= "btn_men_ico_vio_03";
				icon04		= "btn_men_ico_vio_04";
				icon05		= "btn_men_ico_vio_05";
				menuEventWake	= "menu_eve_wak_vio_0";
				itemOkButton	= "btn_itm_ok_vio";
				itemShopButton	= "btn_itm_shop_vio";
				okButton	= "btn_ok_vio";
				regButton	= "btn_reg_vio";
				rmButton	= "btn_rm_vio";
				break;
			case 5:
				menuButton	= "btn_menu_yel_1";
				menuButtonV2= "btn_menu_yel_1_v2";
				icon01		= "btn_men_ico_yel_01";
				icon01On	= "btn_men_ico_yel_01_on";
				icon02		= "btn_men_ico_yel_02";
				icon03		= "btn_men_ico_yel_03";
				icon04		= "btn_men_ico_yel_04";
				icon05		= "btn_men_ico_yel_05";
				menuEventWake	= "menu_eve_wak_yel_0";
				itemOkButton	= "btn_itm_ok_yel";
				itemShopButton	= "btn_itm_shop_yel";
				okButton	= "btn_ok_yel";
				regButton	= "btn_reg_yel";
				rmButton	= "btn_rm_yel";
				break;
			case 6:
				menuButton	= "btn_menu_wht_1";
				menuButtonV2= "btn_menu_wht_1_v2";
				icon01		= "btn_men_ico_wht_01";
				icon01On	= "btn_men_ico_wht_01_on";
				icon02		= "btn_men_ico_wht_02";
				icon03		= "btn_men_ico_wht_03";
				icon04		= "btn_men_ico_wht_04";
				icon05		= "btn_men_ico_wht_05";
				menuEventWake	= "menu_eve_wak_wht_0";
				itemOkButton	= "btn_itm_ok_wht";
				itemShopButton	= "btn_itm_shop_wht";
				okButton	= "btn_ok_wht";
				regButton	= "btn_reg_wht";
				rmButton	= "btn_rm_wht";
				break;
		}
	}
}

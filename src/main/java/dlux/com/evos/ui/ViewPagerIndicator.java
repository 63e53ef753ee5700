/*
 * Tab strip that shows order-list titles with a count inside configured parenthesis strings.
 * initStrings loads the base names at construction. initStringHeadersOfTabs builds placeholder
 * titles with '-' as the count, plus the home and message titles. updateTabTitles rebuilds one
 * title with a real count and passes it to updateTitle at a tab index. Settings.isIsDigitsInTabs
 * decides whether the hot and cold titles carry their name or only the bracketed count, and
 * applyStyle sets the tab text size from Settings.
 */
package dlux.com.evos.ui;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;

import app.pager.tabs.TabStrip;

import dlux.com.evos.R;
import dlux.com.evos.storage.Settings;
import dlux.com.evos.view.MTCAApplication;
import dlux.com.evos.view.impl.MainHomeActivity;

public class ViewPagerIndicator extends TabStrip implements IStyleable
{
	public static final String R_PARENTHESIS;
	public static final String L_PARENTHESIS;

	/**
	 * Runs when the class is first loaded and reads resources through the application object, so
	 * the application must exist before this class is first used.
	 */
	static
	{
		Application application = MTCAApplication.getApplication();
		R_PARENTHESIS = application.getString(R.string.right_parenthesis);
		L_PARENTHESIS = application.getString(R.string.left_parenthesis);
	}

	public String allOrdersTitle;

	public String hotOrdersTitle;

	public String coldOrdersTitle;

	public String homeTitle;

	public String messageAndOrdersTitle;

	public String allEtherTitleStr;
	public String coldEtherTitleStr;
	public String hotEtherTitleStr;

	public ViewPagerIndicator(final Context context)
	{
		super(context);
		initStrings();
	}

	public ViewPagerIndicator(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		initStrings();
	}

	private void initStrings()
	{
		// Uses the context field inherited from TabStrip, read after the super constructor has
		// run.
		allEtherTitleStr = context.getString(R.string.tab_all_ether_order);
		coldEtherTitleStr = context.getString(R.string.tab_cold_ether_order);
		hotEtherTitleStr = context.getString(R.string.tab_hot_ether_order);
	}

	@Override
	public void applyStyle()
	{
		// Reads the size from Settings on each call, so calling this again after a settings change
		// restyles the tabs.
		setTabsTextSize(Settings.getTabsTextSize());
	}

	public String getAllOrdersTitle()
	{
		return allOrdersTitle;
	}

	public String getColdOrdersTitle()
	{
		return coldOrdersTitle;
	}

	public String getHomeTitle()
	{
		return homeTitle;
	}

	public String getHotOrdersTitle()
	{
		return hotOrdersTitle;
	}

	public String getMessageAndOrdersTitle()
	{
		return messageAndOrdersTitle;
	}

	public void initStringHeadersOfTabs()
	{
		final StringBuilder stringBuilder = new StringBuilder(32);

		// With digits in tabs, the hot and cold titles are only the bracketed placeholder;
		// otherwise their name and a space come first. The all-ether title always keeps its name.
		if (Settings.isIsDigitsInTabs())
		{
			stringBuilder.append(R_PARENTHESIS);
			stringBuilder.append('-');
			stringBuilder.append(L_PARENTHESIS);
			hotOrdersTitle = stringBuilder.toString();

			// Clears the builder so the next title starts empty.
			stringBuilder.setLength(0);
			stringBuilder.ensureCapacity(32);
			stringBuilder.append(R_PARENTHESIS);
			stringBuilder.append('-');
			stringBuilder.append(L_PARENTHESIS);
			coldOrdersTitle = stringBuilder.toString();
		}
		else
		{
			stringBuilder.append(hotEtherTitleStr);
			stringBuilder.append(' ');
			stringBuilder.append(R_PARENTHESIS);
			stringBuilder.append('-');
			stringBuilder.append(L_PARENTHESIS);
			hotOrdersTitle = stringBuilder.toString();

			stringBuilder.setLength(0);
			stringBuilder.ensureCapacity(32);
			stringBuilder.append(coldEtherTitleStr);
			stringBuilder.append(' ');
			stringBuilder.append(R_PARENTHESIS);
			stringBuilder.append('-');
			stringBuilder.append(L_PARENTHESIS);
			coldOrdersTitle = stringBuilder.toString();
		}

		stringBuilder.setLength(0);
		stringBuilder.ensureCapacity(32);
		stringBuilder.append(allEtherTitleStr);
		stringBuilder.append(' ');
		stringBuilder.append(R_PARENTHESIS);
		stringBuilder.append('-');
		stringBuilder.append(L_PARENTHESIS);
		allOrdersTitle = stringBuilder.toString();

		// These two titles come straight from resources and never carry a count.
		homeTitle = getContext().getString(R.string.main_activity_home);
		messageAndOrdersTitle = getContext().getString(R.string.main_activity_order);
	}

	public void updateTabTitles(final MainHomeActivity.MainTabsEnum tabsEnum, final int quantity)
	{
		final StringBuilder stringBuilder = new StringBuilder(32);

		// Tab values other than the three ether tabs change no title.
		if (tabsEnum == MainHomeActivity.MainTabsEnum.ETHER_ALL)
		{
			// For quantity 3 this builds the all-ether name, a space, R_PARENTHESIS, 3, then
			// L_PARENTHESIS.
			stringBuilder.append(allEtherTitleStr);
			stringBuilder.append(' ');
			stringBuilder.append(R_PARENTHESIS);
			stringBuilder.append(quantity);
			stringBuilder.append(L_PARENTHESIS);
			updateTitle(stringBuilder.toString(), 1);
		}
		else if (tabsEnum == MainHomeActivity.MainTabsEnum.ETHER_HOT)
		{
			// Follows the same rule as initStringHeadersOfTabs: with digits in tabs, only the
			// bracketed count is shown.
			if (!Settings.isIsDigitsInTabs())
			{
				stringBuilder.append(hotEtherTitleStr);
				stringBuilder.append(' ');
			}

			stringBuilder.append(R_PARENTHESIS);
			stringBuilder.append(quantity);
			stringBuilder.append(L_PARENTHESIS);
			updateTitle(stringBuilder.toString(), 1);
		}
		else if (tabsEnum == MainHomeActivity.MainTabsEnum.ETHER_COLD)
		{
			if (!Settings.isIsDigitsInTabs())
			{
				stringBuilder.append(coldEtherTitleStr);
				stringBuilder.append(' ');
			}

			stringBuilder.append(R_PARENTHESIS);
			stringBuilder.append(quantity);
			stringBuilder.append(L_PARENTHESIS);
			updateTitle(stringBuilder.toString(), 2);
		}
	}
}

/*
 * Keeps the static set of loaded shops, builds it from the Shops section of the shop configuration
 * and renders a shop as a 54-slot chest menu. Each page shows up to 45 items in slots 0-44.
 * Previous and next buttons sit at 45 and 53, balance displays at 48 and 50, and an info item at
 * 49 whose lore carries the shop name and page number that Main's click handler parses back.
 */
package samuel81.shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Shops {
	/**
	 * Captured when the class is first used, so it relies on Main having loaded shopConfig
	 * already.
	 */
	private static FileConfiguration sh = Main.getInstance().shopConfig();
	private static Set<Shop> shops = new HashSet<Shop>();
	
	public static void setupShop(){
		if(sh.getString("Shops") != null){
			for(String s : sh.getConfigurationSection("Shops.").getKeys(false)){
				Shop newShop = new Shop(s);
				newShop.setupShop();
				shops.add(newShop);
			}
		}
	}
	public static Set<Shop> getShop(){
		return shops;
	}
	public static void createShop(String shop){
		Shop s = new Shop(shop);
		s.create();
		s.setupShop();
		Shops.shops.add(s);
	}
	
	/**
	 * The matching shop's config entry is removed and saved before it leaves the set.
	 */
	public static void deleteShop(String shop){
		if(getShop(shop) != null){
			getShop(shop).remove();
			Shops.shops.remove(getShop(shop));
		}
	}
	
	/**
	 * Linear, case-insensitive scan; if two shops differ only by case, the one returned depends on
	 * HashSet order.
	 */
	public static Shop getShop(String name){
		for(Shop s : shops){
			if(s.getName().equalsIgnoreCase(name)){
				return s;
			}
		}
		return null;
	}
	
	/**
	 * Counts 45-slot pages by stepping until 45 * i reaches total: 0 gives 0, 45 gives 1, 46 gives
	 * 2.
	 */
	public static int totalPage(int total){
		int i = 0;
		while(true){
			if(total > 45 * i){
				i++;
			}else{
				break;
			}
		}
		return i;
	}
	
	/**
	 * pa is 1-based and the shop must exist. For example, page 3 of 100 items gives start 90 and
	 * end 135, capped to 100, so items 90-99 fill slots 0-9.
	 */
	public static void openShop(Player p, String shop, int pa){
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.GOLD+"Shop Menu");
		Shop s = getShop(shop);
		p.playSound(p.getLocation(), Sound.BAT_TAKEOFF, 0.7f, 1.0f);
		int page = pa - 1;
		int start = 45 * page;
		int end = 45 * (page + 1);
		if(s.getContent().size() <  end){
			end = s.getContent().size();
		}
		for (int i = start ; i>=start && i < end;i++) {
			String contentKey = s.getContent().get(i);
			ItemStack item = new ItemStack(Material.CHEST);
			ItemMeta imeta = item.getItemMeta();
			imeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', s.getContentName(contentKey)));
			List<String> lore = new ArrayList<String>();
			lore.add("");
			for(String str : s.getContentLore(contentKey)){
				lore.add(ChatColor.translateAlternateColorCodes('&', str));
			}
			lore.add("");
			lore.add(ChatColor.GOLD+"Price: " + s.getContentPrice(contentKey));
			imeta.setLore(lore);
			item.setItemMeta(imeta);
			lore.clear();
			inv.setItem(i - start, item);
		}
		// Buttons appear only when a page exists in that direction, matching the checks in Main's
		// click handler.
		if(pa < s.getPage()){
		inv.setItem(53, nextPage());
		}
		if(pa > 1){
		inv.setItem(45, previousPage());
		}
		// The lore written here must keep the "Name: " and "Page: " prefixes that Main strips when
		// parsing.
		inv.setItem(49, currentPage(shop,pa));
		inv.setItem(48, money(p));
		inv.setItem(50, money(p));
		p.openInventory(inv);
	}
	
	private static ItemStack money(Player p){
		ItemStack item = new ItemStack(Material.GOLD_INGOT, 1);
		ItemMeta imeta = item.getItemMeta();
		imeta.setDisplayName(ChatColor.AQUA + "Your coin: " + Main.getInstance().getCash(p));
		item.setItemMeta(imeta);
		return item;
	}
	
	private static ItemStack nextPage(){
		ItemStack item = new ItemStack(Material.PAPER, 1);
		ItemMeta imeta = item.getItemMeta();
		imeta.setDisplayName(ChatColor.AQUA + "Next page");
		item.setItemMeta(imeta);
		return item;
	}
	
	private static ItemStack previousPage(){
		ItemStack item = new ItemStack(Material.PAPER, 1);
		ItemMeta imeta = item.getItemMeta();
		imeta.setDisplayName(ChatColor.AQUA + "Previous page");
		item.setItemMeta(imeta);
		return item;
	}
	
	private static ItemStack currentPage(String shop, int i){
		ItemStack item = new ItemStack(Material.PAPER, 1);
		ItemMeta imeta = item.getItemMeta();
		imeta.setDisplayName(ChatColor.AQUA + "Shop info");
		imeta.setLore(Arrays.asList("Name: " + shop,"Page: " + i));
		item.setItemMeta(imeta);
		return item;
	}
}

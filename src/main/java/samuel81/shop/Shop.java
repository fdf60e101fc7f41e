/*
 * Holds one shop's name, its ordered content keys and its page count, and reads each item's name,
 * price, lore and command pack from the shared shop configuration under
 * Shops.<name>.Content.<key>. The key list is filled once by setupShop, while the getters look
 * values up on every call. Edited values therefore show at once, but new or removed keys need a
 * rebuild.
 */
package samuel81.shop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class Shop {
	private List<String> content;
	private String name;
	private int page;
	private Main pl = Main.getInstance();
	
	public Shop(String shop){
		name = shop;
		page = 1;
		content = new ArrayList<String>();
	}
	
	public void remove(){
		pl.shopConfig().set("Shops." + name,null);
		pl.saveShop();
	}
	
	/**
	 * Writes a sample item under the key test, with price 1000 and a give command, so a new shop
	 * has one entry to configure from.
	 */
	public void create(){
		pl.shopConfig().set("Shops." + name + ".Content.test" +".name", "&1Test");
		pl.shopConfig().set("Shops." + name + ".Content.test"+ ".price", 1000);
		List<String> lore = Arrays.asList("&1Test");
		pl.shopConfig().set("Shops." + name + ".Content.test" + ".lore", lore);
		List<String> pack = Arrays.asList("give %player% 1");
		pl.shopConfig().set("Shops." + name + ".Content.test" + ".pack", pack);
		pl.saveShop();
	}
	
	/**
	 * Keys are appended without clearing content, so this is meant to run once per Shop; reload
	 * builds new Shop objects instead.
	 */
	public void setupShop(){
		if(pl.shopConfig().getString("Shops." + name + ".Content") != null){
			ConfigurationSection sec = pl.shopConfig().getConfigurationSection("Shops." + name + ".Content");
			for(String str : sec.getKeys(false)){
				content.add(str);
			}
			// For example, 46 keys give 2 pages.
			page = Shops.totalPage(content.size());
		}else{
			page = 1;
		}
	}
	
	public List<String> getContent(){
		return content;
	}
	
	public int getPage(){
		return page;
	}
	
	public void refreshPage(){
		page = Shops.totalPage(content.size());
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getContentName(String con){
		if(pl.shopConfig().get("Shops." + name + ".Content."+ con) != null){
			String contentName = pl.shopConfig().getString("Shops." + name + ".Content." + con + ".name");
			if(contentName != null){
				return contentName;
			}
		}
		return "";
	}
	
	/**
	 * Missing items and prices of zero or below both read as 0.
	 */
	public int getContentPrice(String con){
		if(pl.shopConfig().get("Shops." + name + ".Content."+ con) != null){
			int price = pl.shopConfig().getInt("Shops." + name + ".Content." + con + ".price");
			if(price > 0){
				return price;
			}
		}
		return 0;
	}
	
	/**
	 * Returns null when the item has no entry at all.
	 */
	public List<String> getContentLore(String con){
		if(pl.shopConfig().get("Shops." + name + ".Content."+ con) != null){
			List<String> lore = pl.shopConfig().getStringList("Shops." + name + ".Content." + con + ".lore");
			if(lore != null){
				return lore;
			}
		}
		return null;
	}
	
	public List<String> getContentPack(String con){
		if(pl.shopConfig().get("Shops." + name + ".Content."+ con) != null){
			List<String> pack = pl.shopConfig().getStringList("Shops." + name + ".Content." + con + ".pack");
			if(pack != null){
				return pack;
			}
		}
		return null;
	}
}

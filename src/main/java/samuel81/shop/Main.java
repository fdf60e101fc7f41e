/*
 * Runs the shop plugin: on enable it makes sure three YAML files exist (balances, redeem codes and
 * shop definitions), loads each into a FileConfiguration, builds the shop list through Shops and
 * registers itself for inventory clicks. Balances are kept per player UUID under Cash and written
 * to disk on every change, and codes map to cash amounts under Code. The /shop command reads and
 * changes this state. Clicks in the paged chest menu built by Shops become purchases that take
 * cash and run the item's console commands. All three files are saved again on disable.
 */
package samuel81.shop;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.plugin.java.JavaPlugin;
import org.jpaste.exceptions.PasteException;
import org.jpaste.pastebin.PasteExpireDate;
import org.jpaste.pastebin.PastebinLink;
import org.jpaste.pastebin.PastebinPaste;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Each file is paired with the configuration loaded from it, and the save helpers below write
	 * each configuration back to its own file.
	 */
	private File cashFile = null;
	private FileConfiguration cash = null;
	
	private File codeFile = null;
	private FileConfiguration code = null;
	
	private File shopFile = null;
	private FileConfiguration shopConfig = null;

	public static FileConfiguration config;
	
	/**
	 * Set in the constructor, so Shop and Shops can reach this instance through getInstance before
	 * onEnable runs.
	 */
	private static Main plugin;
	
	public Main(){
		plugin = this;
	}
	
	public void onEnable() {
		
		// The folder must exist before checkIsSet can create files inside it.
		if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }
		
		cashFile = new File(getDataFolder(), "Cash.yml");
		checkIsSet(cashFile);
        this.cash = YamlConfiguration.loadConfiguration(cashFile);
        
        codeFile = new File(getDataFolder(), "Code.yml");
		checkIsSet(codeFile);
        this.code = YamlConfiguration.loadConfiguration(codeFile);
        
        shopFile = new File(getDataFolder(), "Shops.yml");
		checkIsSet(shopFile);
        this.shopConfig = YamlConfiguration.loadConfiguration(shopFile);
		
		// Must follow the loading of shopConfig, because Shops copies shopConfig() into a static
		// field when the class is first touched here.
		Shops.setupShop();
		
		Bukkit.getServer().getLogger().info("AdvanceShop Enabled!");
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}
	
	public void onDisable() {
		saveShop();
		saveCash();
		saveCode();
	}

	public void saveShop(){
		saveCustomYml(shopConfig, shopFile);
	}
	
	public void saveCode(){
		saveCustomYml(code, codeFile);
	}
	
	public void saveCash(){
        saveCustomYml(cash, cashFile);
	}
	
	public static Main getInstance() {
		return plugin;
	}
	
	/**
	 * An empty file is created when missing, so loadConfiguration starts from an empty config. A
	 * failed create is only printed.
	 */
	public void checkIsSet(File myFile){
		if(!myFile.exists()){ 
		        try {
		        	myFile.createNewFile();
		            System.out.println("File created!");
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
	    }
	}

        /**
         * Writes the in-memory config and then reads the file back into the same object, so
         * references held elsewhere, such as the static one in Shops, stay current.
         */
        public void saveCustomYml(FileConfiguration ymlConfig, File ymlFile) {
	        try {
	        	ymlConfig.save(ymlFile);
	        	loadCustomYml(ymlConfig,ymlFile);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	 
	    public void loadCustomYml(FileConfiguration ymlConfig, File ymlFile) {
	        try {
	            ymlConfig.load(ymlFile);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    
	    public File cashFile() {
	    	return cashFile;
	    }
	    
	    public File codeFile() {
	    	return codeFile;
	    }
	    
	    public File shopFile() {
	    	return shopFile;
	    }
	    
	    public FileConfiguration cashConfig(){
	    	return cash;
	    }
	    
	    public FileConfiguration codeConfig(){
	    	return code;
	    }
		
	    public FileConfiguration shopConfig(){
	    	return shopConfig;
	    }
	    
	    /**
	     * A player with no entry gets 0 written and saved, so every lookup also registers that
	     * player.
	     */
	    public int getCash(Player p){
	    	String uid = p.getUniqueId().toString();
	    	if(cash.get("Cash." + uid) != null){
	    		return cash.getInt("Cash." + uid);
	    	}else{
	    		cash.set("Cash." + uid, 0);
	    		saveCash();
	    	}
	    	return 0;
	    }
	    
	    /**
	     * Succeeds only when the balance is above zero and covers total. For example, a balance of
	     * 1500 and a total of 1000 stores 500 and returns true, while a balance of 0 fails even
	     * for a price of 0. On failure nothing is written.
	     */
	    public boolean takeCash(Player p, int total){
	    	String uid = p.getUniqueId().toString();
	    	if(getCash(p) > 0 && getCash(p) >= total){
	    		cash.set("Cash." + uid, (getCash(p) - total));
	    		saveCash();
	    		return true;
	    	}
	    	return false;
	    }
	    
	    public void giveCash(Player p, int total){
	    	String uid = p.getUniqueId().toString();
	    	// The balance is read through getCash, which creates a 0 entry first when the player
	    	// has none.
	    	cash.set("Cash." + uid, getCash(p) + total);
	    	saveCash();
	    	p.sendMessage(ChatColor.GOLD+"+"+total+" cash added to your account!");
	    }
		
		/**
		 * Subcommands are chosen by argument count first, then by name. Every path returns true, so
		 * Bukkit never adds the command's usage text.
		 */
		public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){	
			if(cmd.getName().equalsIgnoreCase("shop")){
				
				if(args.length == 0){
					sender.sendMessage(ChatColor.AQUA + "- /shop bal | Check your blance");
					sender.sendMessage(ChatColor.AQUA + "- /shop open [name] | Open shop GUI");
					sender.sendMessage(ChatColor.AQUA + "- /shop list | Show shop list");
					sender.sendMessage(ChatColor.AQUA + "- /shop redeem [Code] | Redeem cash code");
					if(sender.isOp() || sender.hasPermission("shop.admin")){
					sender.sendMessage(ChatColor.AQUA + "- /shop generate [amount] | To generate redeem code");
					sender.sendMessage(ChatColor.AQUA + "- /shop reload | Reload shop config");
					sender.sendMessage(ChatColor.AQUA + "- /shop create [name] | Create shop");
					sender.sendMessage(ChatColor.AQUA + "- /shop give [name] [amount] | Give balance to player");
					sender.sendMessage(ChatColor.AQUA + "- /shop bal [name] | Check player balance");
					}
				}else if(args.length == 1){
					if(args[0].equalsIgnoreCase("bal")){
						// A sender that is not a player gets no reply.
						if(sender instanceof Player == false){
							return true;
						}
						Player p = (Player) sender;
						sender.sendMessage(ChatColor.AQUA + "Your balance: " + getCash(p));
					}else if(args[0].equalsIgnoreCase("list")){
						sender.sendMessage(ChatColor.AQUA + "Shop List");
						for(Shop s : Shops.getShop()){
							sender.sendMessage(ChatColor.AQUA +"- " + s.getName());
						}
					}else if(args[0].equalsIgnoreCase("reload")){
						// Senders without op or shop.admin are turned away silently, as in the
						// other admin branches.
						if(!sender.isOp() && !sender.hasPermission("shop.admin")){
							return true;
						}
						// The file is loaded before it is saved so manual edits are kept and not
						// overwritten by the in-memory copy, then the shop set is rebuilt from
						// scratch.
						loadCustomYml(shopConfig,shopFile);
						saveShop();
						Shops.getShop().clear();
						Shops.setupShop();
						sender.sendMessage(ChatColor.GOLD+"Shop has been relaoded!");
					}
				}else if(args.length == 2){
					if(args[0].equalsIgnoreCase("open")){
						if(sender instanceof Player == false){
							return true;
						}
						Player p = (Player) sender;
						String s = args[1];
						// The lookup ignores case, but the typed name is passed on and also ends
						// up in the menu's info item.
						if(Shops.getShop(s) == null){
							p.sendMessage(ChatColor.DARK_RED+"Please check back the shop name!");
							return true;
						}
						Shops.openShop(p, s, 1);
					}else if(args[0].equalsIgnoreCase("create")){
						if(!sender.isOp() && !sender.hasPermission("shop.admin")){
							return true;
						}
						String s = args[1];
						if(Shops.getShop(s) != null){
							sender.sendMessage(ChatColor.DARK_RED+"There's already shop with that name!");
							return true;
						}
						Shops.createShop(s);
						sender.sendMessage(ChatColor.GOLD+"Shops created! Please configure it ASAP from config!");
					}else if(args[0].equalsIgnoreCase("bal")){
						if(!sender.isOp() && !sender.hasPermission("shop.admin")){
							return true;
						}
						// getPlayer only finds online players, hence the offline message.
						Player p = Bukkit.getServer().getPlayer(args[1]);
						if(p == null){
							sender.sendMessage(ChatColor.DARK_RED+"Player is offline!");
							return true;
						}
						sender.sendMessage(ChatColor.AQUA + p.getName()+"'s balance: " + getCash(p));
					}else if(args[0].equalsIgnoreCase("redeem")){
						if(sender instanceof Player == false){
							return true;
						}
						Player p = (Player) sender;
						String s = args[1];
						// Each code is single use: its amount is credited, then the entry is
						// removed and the file saved.
						if(code.get("Code." + s) != null){
							int i = code.getInt("Code." + s);
							giveCash(p,i);
							code.set("Code." + s, null);
							saveCode();
						}else{
							p.sendMessage(ChatColor.DARK_RED + "Invalid code!");
						}
					}else if(args[0].equalsIgnoreCase("generate")){
						if(!sender.isOp() && !sender.hasPermission("shop.admin")){
							return true;
						}
						int i = Integer.parseInt(args[1]);
						Generated gen = new Generated();
						// Three generated parts are joined with dashes, and the code is stored
						// under Code with the given amount before the paste is attempted.
						String generatedCode = gen.generateRandomString() + "-" + gen.generateRandomString() + "-" + gen.generateRandomString();
						code.set("Code." + generatedCode, i);
						// If the paste fails, the sender sees the code itself in place of its link.
						String link = generatedCode;
						try {
							link = pasteCode(i, generatedCode);
						} catch (PasteException e) {
							e.printStackTrace();
						}
						sender.sendMessage(ChatColor.AQUA + "Code: " + link);
						saveCode();
					}
				}else if(args.length == 3){
					// The first argument is not checked here, so any three-word /shop command runs
					// as a give.
					if(!sender.isOp() && !sender.hasPermission("shop.admin")){
						return true;
					}
					Player p = Bukkit.getServer().getPlayer(args[1]);
					if(p == null){
						sender.sendMessage(ChatColor.DARK_RED+"Player is offline!");
						return true;
					}
					int i = Integer.parseInt(args[2]);
					giveCash(p, i);
					sender.sendMessage(ChatColor.GOLD + "Succes given "+ p.getName() + " " + i +" cash!");
				}
			}
			return true;
		}
		

		@EventHandler
		public void onClick(InventoryClickEvent e){
			if(e.getWhoClicked() instanceof Player){
				// Slot and raw slot match only inside the top inventory, so clicks in the player's
				// own inventory are ignored.
				if(e.getSlot() != e.getRawSlot()){
					return;
				}
				if(e.getCurrentItem() == null){
					return;
				}
				// The gold title set by Shops.openShop together with the chest type identifies the
				// menu.
				if(e.getClickedInventory().getTitle().equalsIgnoreCase(ChatColor.GOLD+"Shop Menu") && e.getClickedInventory().getType() == InventoryType.CHEST){
					// Shop name and page number are read back from the info item in slot 49
					String shop = e.getClickedInventory().getItem(49).getItemMeta().getLore().get(0).replace("Name: ", "");
					int page = Integer.parseInt(e.getClickedInventory().getItem(49).getItemMeta().getLore().get(1).replace("Page: ", ""));
					Player p = (Player) e.getWhoClicked();
					// Cancelling keeps menu items from being taken; clicks on slots 46-52 end here
					// with nothing else done.
					e.setCancelled(true);
					int pa = page - 1;
					// This maps a slot to a content index. For example, page 2 gives start 45, so
					// slot 3 is content index 48.
					int start = 45 * pa;
					Shop s = Shops.getShop(shop);
					if(s != null){
						
						if(e.getSlot() < 45){
							// Slots past the last item on the page are ignored. For example, with
							// 50 items on page 2 (start 45), only slots 0-4 hold items.
							if(e.getSlot() >= s.getContent().size() - start){
								return;
							}
							// When the player cannot pay, the click ends silently with the menu
							// still open.
							if(takeCash(p,s.getContentPrice(s.getContent().get(e.getSlot()+start))) == false){
								return;
							}
							p.closeInventory();
							p.sendMessage(ChatColor.GOLD + "Package has been purchased");
							// Each pack line runs as a console command with %player% replaced by
							// the buyer's name.
							for(String cmd : s.getContentPack(s.getContent().get(e.getSlot()+start))){
								 Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), cmd.replace("%player%", p.getName()));
							}
						}else if(e.getSlot() == 45){
							// On page 1 there is no previous page to open.
							if(pa <= 0){
								e.setCancelled(true);
								return;
							}
							p.closeInventory();
							Shops.openShop(p, shop, page - 1);
						}else if(e.getSlot() == 53){
							// Page turns reopen the menu, which also refreshes the balance shown.
							if(page < s.getPage()){
							p.closeInventory();
							Shops.openShop(p, shop, page + 1);
							}else{
								e.setCancelled(true);
								return;
							}
						}

					}else{
						p.closeInventory();
					}
				}
			}
		}
		
		/**
		 * Posts the code as a paste through PastebinPaste and returns its link. The title carries
		 * the amount and the paste expires after one month; any failure reaches the caller as
		 * PasteException.
		 */
		public String pasteCode(int cash, String code) throws PasteException{
			String developerKey = "YOUR_PASTEBIN_DEVELOPER_KEY";
			String title = cash + "'s cash code";
			PastebinPaste paste = new PastebinPaste();
			paste.setDeveloperKey(developerKey);
			paste.setContents(code);
			paste.setPasteTitle(title);
			paste.setPasteExpireDate(PasteExpireDate.ONE_MONTH);
			paste.setVisibility(1);
			paste.setPasteFormat("java");
			PastebinLink pastebinLink = paste.paste();
			return pastebinLink.getLink().toString();
		}
	
}

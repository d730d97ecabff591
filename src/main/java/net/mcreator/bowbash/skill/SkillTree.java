/*
 * Builds, once at class load, a skill-tree layout for each weapon and armour kind, and offers
 * lookups over those layouts: the kind of an item stack, a node's point cost, the enchantments a
 * kind can unlock, and the combat conditions that gate stat upgrades. Each layout is made in two
 * passes. While the early flag is set, a numbered list is built that fixes every node's index and
 * step. A character grid, laid out with the later unlocks and stat fillers, then supplies
 * positions, parents and depths, and remap grafts these onto the numbered list. collapse leaves
 * each upgrade a single visible spot and hands surplus spots to the kind's conditional upgrades,
 * and a final check makes each upgrade own exactly its step count in nodes. All builders share the
 * static early flag, and all results live in LAYOUTS, read through Kind.nodes().
 */
package net.mcreator.bowbash.skill;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.bowbash.anim.Finishers;
import net.mcreator.bowbash.armor.ChainmailArmor;
import net.mcreator.bowbash.armor.Gauntlets;
import net.mcreator.bowbash.armor.HeavyArmor;
import net.mcreator.bowbash.armor.Shields;
import net.mcreator.bowbash.crossbow.CrossbowMechanics;
import net.mcreator.bowbash.item.BowClass;
import net.mcreator.bowbash.item.BowbashBowItem;
import net.mcreator.bowbash.item.DaggerItem;
import net.mcreator.bowbash.item.LongswordItem;
import net.mcreator.bowbash.item.ThrowingAxeItem;
import net.mcreator.bowbash.item.WaraxeItem;
import net.mcreator.bowbash.item.ZweihanderItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only static members, and the private constructor below blocks instances. The first touch
 * of the class runs the whole static build, and so does a call to Kind.nodes(). A layout mistake
 * therefore shows up as an exception during class initialisation, not at the call that would use
 * the broken tree.
 */
public final class SkillTree {
   /**
    * A node costs BASE_COST plus COST_PER_DEPTH for each level of depth, capped at MAX_COST.
    */
   private static final int BASE_COST = 1;
   private static final int COST_PER_DEPTH = 2;
   private static final int MAX_COST = 15;
   /**
    * Melee enchantment ids that enchantmentsFor extends per kind. Order matters: the n-th id still
    * missing for a kind goes to the n-th spot in withEnchantments, or to unlock slot n of an early
    * grid, so reordering this list moves enchantments between spots.
    */
   private static final String[] SWORDLIKE = new String[]{
      "minecraft:sharpness",
      "minecraft:smite",
      "minecraft:bane_of_arthropods",
      "minecraft:knockback",
      "minecraft:fire_aspect",
      "minecraft:looting",
      "minecraft:sweeping",
      "minecraft:unbreaking",
      "minecraft:mending"
   };
   /**
    * Base list for BOW, SHORTBOW and LONGBOW, which each add only sniper. Because sniper is held
    * back in LATER, these six ids fill exactly the unlock cells '1' to '6' of those kinds' early
    * grids.
    */
   private static final String[] BOWS = new String[]{
      "minecraft:power", "minecraft:punch", "minecraft:flame", "minecraft:infinity", "minecraft:unbreaking", "minecraft:mending"
   };
   /**
    * Base list for SHIELD and BUCKLER. Their early grids have two unlock cells, one for each id
    * here, while reflection or quickstep waits in LATER.
    */
   private static final String[] SHIELDS = new String[]{"minecraft:unbreaking", "minecraft:mending"};
   /**
    * The fourteen ids shared by all four armour kinds, which also add vigor and last_stand. Those
    * two are in LATER, so each early armour grid carries exactly fourteen unlock cells, '1' to '9'
    * and 'A' to 'E'. Slot 0 ('1') receives protection and slot 13 ('E') receives swift_sneak.
    */
   private static final String[] ARMOUR = new String[]{
      "minecraft:protection",
      "minecraft:fire_protection",
      "minecraft:blast_protection",
      "minecraft:projectile_protection",
      "minecraft:thorns",
      "minecraft:unbreaking",
      "minecraft:mending",
      "minecraft:respiration",
      "minecraft:aqua_affinity",
      "minecraft:feather_falling",
      "minecraft:depth_strider",
      "minecraft:frost_walker",
      "minecraft:soul_speed",
      "minecraft:swift_sneak"
   };
   private static final String CHAIN_LIGHTNING = "bowbash:chain_lightning";
   private static final String ECHOING = "bowbash:echoing";
   private static final String ADRENALINE = "bowbash:adrenaline";
   // Enchantment unlocks left out of the early trees and added afterwards.
   private static final Set<String> LATER = Set.of(
      "bowbash:chain_lightning",
      "bowbash:echoing",
      "bowbash:adrenaline",
      "bowbash:backstab",
      "bowbash:bloodletting",
      "bowbash:sundering",
      "bowbash:rampage",
      "bowbash:haymaker",
      "bowbash:marking",
      "bowbash:splitting",
      "bowbash:reflection",
      "bowbash:quickstep",
      "bowbash:sniper",
      "bowbash:concussive",
      "bowbash:vigor",
      "bowbash:last_stand"
   );
   /**
    * Keys made of a kind id, a slash and an enchantment id; the early pass withholds these for the
    * matching kind, as it does LATER ids. Unlike LATER entries, laterUnlocks never brings these
    * back, so the gauntlet block appends its unbreaking and mending nodes by hand after the later
    * unlocks.
    */
   private static final Set<String> LAST = Set.of("gauntlet/minecraft:unbreaking", "gauntlet/minecraft:mending");
   /**
    * Mode flag shared by the builders, true only while numberedEarly runs its supplier. While it
    * is set, missingEnchantments withholds LATER and LAST ids, and grid turns unlock cells into
    * enchantment nodes and checks their count. While it is clear, grid hands those cells, and the
    * cells of global legend upgrades, to stat fillers instead.
    */
   private static boolean early;
   /**
    * Maps each kind to its finished node list. Parent fields, headOf and Kind.nodes() all refer to
    * nodes by their index in this list. That index comes from the order in which a node was
    * numbered, not from where it is drawn. Each entry is replaced once more by collapse before the
    * final count check.
    */
   private static final Map<SkillTree.Kind, List<SkillTree.Node>> LAYOUTS = new HashMap<>();

   // Builds every kind's layout, then checks each upgrade has exactly as many nodes as steps.
   static {
      // The dagger's early tree is a six-row triangle: row r holds r + 1 nodes, 21 in all, and
      // node 0 is the root at the apex.
      List<float[]> daggerPositions = new ArrayList<>();
      List<Integer> daggerParents = new ArrayList<>();
      // triangle[r][c] remembers the node index given to row r, column c, so parents can be looked
      // up while the next row is added; row 3, column 0, for instance, is index 6.
      int[][] triangle = new int[6][];

      for (int r = 0; r < 6; r++) {
         triangle[r] = new int[r + 1];

         for (int c = 0; c <= r; c++) {
            triangle[r][c] = daggerPositions.size();
            // Centres each row on x = 0: row 2 puts its three nodes at -1, 0 and 1, and row 5
            // spreads its six from -2.5 to 2.5.
            daggerPositions.add(new float[]{c - r / 2.0F, r});
            // Column 0 hangs off column 0 of the row above, and every other column off the node to
            // its upper left. So row 2, column 1 (index 4) gets parent 1, and row 2, column 2
            // (index 5) gets parent 2. The root's parent is recorded as -1.
            daggerParents.add(r == 0 ? -1 : triangle[r - 1][c == 0 ? 0 : c - 1]);
         }
      }

      // Twenty upgrades for the twenty non-root nodes, in node order: build gives node i the entry
      // upgrades[i - 1] and counts repeats. The five QUICKSILVER entries thus become steps 1 to 5
      // at nodes 1, 4, 9, 15 and 20.
      SkillTree.Upgrade[] daggerUpgrades = new SkillTree.Upgrade[]{
         quicksilver(),
         SkillTree.Upgrade.WITHOUT_TRACES,
         SkillTree.Upgrade.NINJA,
         quicksilver(),
         SkillTree.Upgrade.WHET_STONE,
         SkillTree.Upgrade.WITHOUT_TRACES,
         SkillTree.Upgrade.QUICK_JAB,
         SkillTree.Upgrade.BURGLARY,
         quicksilver(),
         SkillTree.Upgrade.BURGLARY,
         SkillTree.Upgrade.SHADOWY_STRIKE,
         SkillTree.Upgrade.RELIQUARIES,
         SkillTree.Upgrade.WITHOUT_TRACES,
         SkillTree.Upgrade.BURGLARY,
         quicksilver(),
         SkillTree.Upgrade.BURGLARY,
         SkillTree.Upgrade.CHOREOGRAPHY,
         SkillTree.Upgrade.SPEED_THIEF,
         SkillTree.Upgrade.BURGLARY,
         quicksilver()
      };
      List<SkillTree.Node> daggerTree = build(
         daggerPositions.toArray(new float[0][]), daggerParents.stream().mapToInt(Integer::intValue).toArray(), daggerUpgrades
      );
      // Seven enchantment spots on row 6, one row below the triangle's last row, at x = -3 to 3.
      float[][] daggerSpots = new float[7][];

      for (int k = 0; k < 7; k++) {
         daggerSpots[k] = new float[]{k - 3.0F, 6.0F};
      }

      // The dagger has 13 candidate ids. The early pass withholds chain_lightning, adrenaline and
      // backstab, and SPEED_THIEF, WHET_STONE and RELIQUARIES already grant tempo_theft, sharpness
      // and mending. That leaves seven ids, smite through unbreaking, one per spot in order, so
      // smite lands at x = -3. Any other count makes withEnchantments throw. The early list holds
      // 21 tree nodes plus 7 enchantment nodes, at indices 0 to 27.
      List<SkillTree.Node> dagger = numberedEarly(() -> withEnchantments(SkillTree.Kind.DAGGER, daggerTree, daggerSpots));
      // The later nodes go after index 27, so the early indices stay untouched. They are the three
      // withheld enchantments, then the SERRATED, LIGHTFOOT and KEEN_INSTINCT steps (5, 4 and 4),
      // making 44 numbered nodes.
      dagger.addAll(laterUnlocks(SkillTree.Kind.DAGGER));
      // The placed grid is built with early clear. Its ten unlock cells plus the global legend
      // cells h, r and t make 13 cells, which take the 13 filler steps round-robin. The numbered
      // enchantment nodes and the three enchantment-granting upgrades find no matching cell, so
      // remap hides them under the root. The 0.5 column scale undoes the doubled width from
      // stagger.
      LAYOUTS.put(
         SkillTree.Kind.DAGGER,
         remap(
            dagger,
            grid(
               SkillTree.Kind.DAGGER,
               stagger("R", "qw", "n1h", "wjbq", "bs2rw", "q3bct4", "b5q6b7q", "8A9"),
               legend(
                  'q', SkillTree.Upgrade.QUICKSILVER,
                  'w', SkillTree.Upgrade.WITHOUT_TRACES,
                  'n', SkillTree.Upgrade.NINJA,
                  'h', SkillTree.Upgrade.WHET_STONE,
                  'j', SkillTree.Upgrade.QUICK_JAB,
                  'b', SkillTree.Upgrade.BURGLARY,
                  's', SkillTree.Upgrade.SHADOWY_STRIKE,
                  'r', SkillTree.Upgrade.RELIQUARIES,
                  'c', SkillTree.Upgrade.CHOREOGRAPHY,
                  't', SkillTree.Upgrade.SPEED_THIEF
               ),
               0.5F
            )
         )
      );
      // Sword tree positions as (column, row) pairs, one per node; node 0, the root, sits at (2,
      // 2) before the shift below.
      float[][] swordPositions = new float[][]{
         {2.0F, 2.0F}, {1.0F, 2.0F}, {0.0F, 2.0F}, {0.0F, 1.0F}, {0.0F, 0.0F}, {1.0F, 0.0F}, {2.0F, 0.0F}, {0.0F, 3.0F}, {0.0F, 4.0F},
         {1.0F, 4.0F}, {2.0F, 4.0F}, {3.0F, 2.0F}, {4.0F, 2.0F}, {4.0F, 1.0F}, {4.0F, 0.0F}, {3.0F, 0.0F}, {4.0F, 3.0F}, {4.0F, 4.0F},
         {3.0F, 4.0F}
      };
      // Parent index for each node, -1 for the root. build reads the parent's depth while adding
      // the child, so every parent must come earlier in the array, as all of these do.
      int[] swordParents = new int[]{-1, 0, 1, 2, 3, 4, 5, 2, 7, 8, 9, 0, 11, 12, 13, 14, 12, 16, 17};

      // Shifts every column by -2 so the root sits at x = 0. This edits the arrays in place, and
      // the enchantment spots below are written in the shifted coordinates.
      for (float[] position : swordPositions) {
         position[0] -= 2.0F;
      }

      // Eighteen upgrades for nodes 1 to 18, in order. BALANCE appears twice and becomes steps 1
      // and 2, OL_RELIABLE appears three times and WILLPOWER five times.
      SkillTree.Upgrade[] swordUpgrades = new SkillTree.Upgrade[]{
         SkillTree.Upgrade.BALANCE,
         SkillTree.Upgrade.OL_RELIABLE,
         SkillTree.Upgrade.WILLPOWER,
         SkillTree.Upgrade.FIERY_FATE,
         SkillTree.Upgrade.OL_RELIABLE,
         SkillTree.Upgrade.ELDRITCH_KNIGHT,
         SkillTree.Upgrade.WILLPOWER,
         SkillTree.Upgrade.ARACHNOPHOBIA,
         SkillTree.Upgrade.BALANCE,
         SkillTree.Upgrade.FOCUS,
         SkillTree.Upgrade.WILLPOWER,
         SkillTree.Upgrade.GUIDED_STRIKE,
         SkillTree.Upgrade.GALES,
         SkillTree.Upgrade.WILLPOWER,
         SkillTree.Upgrade.BLOOD_AND_TEARS,
         SkillTree.Upgrade.OL_RELIABLE,
         SkillTree.Upgrade.WILLPOWER,
         SkillTree.Upgrade.CONTINUOUS_BLOWS
      };
      // The sword has 12 candidate ids. The early pass withholds chain_lightning, adrenaline and
      // bloodletting, and FIERY_FATE, ARACHNOPHOBIA and BLOOD_AND_TEARS grant four more, leaving
      // smite, knockback, looting, sweeping and unbreaking for the five spots. The spot at (-1, 1)
      // is 1 away from nodes 1, 3 and 5; the tie goes to the lowest index, node 1, so the new node
      // gets depth 2.
      List<SkillTree.Node> sword = numberedEarly(
         () -> withEnchantments(
            SkillTree.Kind.SWORD,
            build(swordPositions, swordParents, swordUpgrades),
            new float[][]{{-1.0F, 1.0F}, {1.0F, 1.0F}, {-1.0F, 3.0F}, {1.0F, 3.0F}, {0.0F, 3.0F}}
         )
      );
      // COUP_DE_GRACE is absent from the early tree. This placeholder reserves its index, 24,
      // right after the early nodes, and remap replaces its position, parent and depth with those
      // of the 'k' cell.
      sword.add(new SkillTree.Node(0.0F, 0.0F, 0, SkillTree.Upgrade.COUP_DE_GRACE, 1, 1, null));
      sword.addAll(laterUnlocks(SkillTree.Kind.SWORD));
      // Placed sword grid, not staggered. Its eight unlock cells plus the global cells f, r and b
      // make 11 filler cells, matching SWORDSMANSHIP 4, FLOURISH 4 and DUELIST_STANCE 3.
      LAYOUTS.put(
         SkillTree.Kind.SWORD,
         remap(
            sword,
            grid(
               SkillTree.Kind.SWORD,
               new String[]{".w1oew.", ".fak2l.", "6ogRbr7", ".3cna4.", ".wo5ww.", "...8..."},
               legend(
                  'w', SkillTree.Upgrade.WILLPOWER,
                  'o', SkillTree.Upgrade.OL_RELIABLE,
                  'e', SkillTree.Upgrade.ELDRITCH_KNIGHT,
                  'f', SkillTree.Upgrade.FIERY_FATE,
                  'a', SkillTree.Upgrade.BALANCE,
                  'l', SkillTree.Upgrade.GALES,
                  'g', SkillTree.Upgrade.GUIDED_STRIKE,
                  'b', SkillTree.Upgrade.BLOOD_AND_TEARS,
                  'r', SkillTree.Upgrade.ARACHNOPHOBIA,
                  'c', SkillTree.Upgrade.FOCUS,
                  'n', SkillTree.Upgrade.CONTINUOUS_BLOWS,
                  'k', SkillTree.Upgrade.COUP_DE_GRACE
               )
            )
         )
      );
      // rows lays out 1 + 3 + 5 + 5 + 4 = 18 nodes for the root and 17 upgrades. Of the 12
      // longsword candidates, echoing, adrenaline and sundering are withheld, and ZEALOT,
      // ABSOLUTION, HOLY_PURPOSE and METALLIC_TORCH grant five more. That leaves four ids for the
      // four spots at the sides of rows 3 and 4.
      List<SkillTree.Node> longsword = numberedEarly(
         () -> withEnchantments(
            SkillTree.Kind.LONGSWORD,
            rows(
               new int[]{1, 3, 5, 5, 4},
               0,
               new SkillTree.Upgrade[]{
                  SkillTree.Upgrade.CASTLE,
                  SkillTree.Upgrade.ABSOLUTION,
                  SkillTree.Upgrade.BROAD_BLADE,
                  SkillTree.Upgrade.SHINING_ARMOR,
                  SkillTree.Upgrade.DEFENSIVE,
                  SkillTree.Upgrade.GREATBLADE,
                  SkillTree.Upgrade.RAVAGE,
                  SkillTree.Upgrade.CASTLE,
                  SkillTree.Upgrade.METALLIC_TORCH,
                  SkillTree.Upgrade.BROAD_BLADE,
                  SkillTree.Upgrade.TOWERING,
                  SkillTree.Upgrade.SHINING_ARMOR,
                  SkillTree.Upgrade.ZEALOT,
                  SkillTree.Upgrade.EXCALIBUR,
                  SkillTree.Upgrade.CASTLE,
                  SkillTree.Upgrade.HOLY_PURPOSE,
                  SkillTree.Upgrade.BIGGER_THEY_ARE
               }
            ),
            new float[][]{{-3.0F, 3.0F}, {3.0F, 3.0F}, {-2.5F, 4.0F}, {2.5F, 4.0F}}
         )
      );
      // Appends echoing, adrenaline and sundering, plus the steps of KNIGHTS_RESOLVE, CRUSADER and
      // VANGUARD (4, 4 and 3).
      longsword.addAll(laterUnlocks(SkillTree.Kind.LONGSWORD));
      // Staggered placed grid. Unlock cells '1' to '7' plus the global cells a, m, z and h give 11
      // filler cells for the 11 filler steps.
      LAYOUTS.put(
         SkillTree.Kind.LONGSWORD,
         remap(
            longsword,
            grid(
               SkillTree.Kind.LONGSWORD,
               stagger("R", "cab", "s1grc", "mbd2tsz", "e3ch4y", "576"),
               legend(
                  'c', SkillTree.Upgrade.CASTLE,
                  'a', SkillTree.Upgrade.ABSOLUTION,
                  'b', SkillTree.Upgrade.BROAD_BLADE,
                  's', SkillTree.Upgrade.SHINING_ARMOR,
                  'd', SkillTree.Upgrade.DEFENSIVE,
                  'g', SkillTree.Upgrade.GREATBLADE,
                  'r', SkillTree.Upgrade.RAVAGE,
                  'm', SkillTree.Upgrade.METALLIC_TORCH,
                  't', SkillTree.Upgrade.TOWERING,
                  'z', SkillTree.Upgrade.ZEALOT,
                  'e', SkillTree.Upgrade.EXCALIBUR,
                  'h', SkillTree.Upgrade.HOLY_PURPOSE,
                  'y', SkillTree.Upgrade.BIGGER_THEY_ARE
               ),
               0.5F
            )
         )
      );
      // rows with root column 2 makes 5 + 6 + 6 + 5 = 22 nodes for the root and 21 upgrades, and
      // its first row chains outwards from the centre. Of the 13 zweihander candidates, three are
      // withheld, and EXPERT_CRAFTSMANSHIP, DIZZYING and FRUGAL_REFORGING grant sharpness,
      // momentum and mending. That leaves seven ids for the seven spots on rows 4 and 5.
      List<SkillTree.Node> zweihander = numberedEarly(
         () -> withEnchantments(
            SkillTree.Kind.ZWEIHANDER,
            rows(
               new int[]{5, 6, 6, 5},
               2,
               new SkillTree.Upgrade[]{
                  SkillTree.Upgrade.BIGGER_BLADE,
                  SkillTree.Upgrade.OVERESTIMATION,
                  SkillTree.Upgrade.BFG,
                  SkillTree.Upgrade.EXPERT_CRAFTSMANSHIP,
                  SkillTree.Upgrade.FRUGAL_REFORGING,
                  SkillTree.Upgrade.OVERESTIMATION,
                  SkillTree.Upgrade.WIND_COLUMN,
                  SkillTree.Upgrade.BIGGER_BLADE,
                  SkillTree.Upgrade.BFG,
                  SkillTree.Upgrade.MAKE_WAY,
                  SkillTree.Upgrade.UNBLOCKABLE,
                  SkillTree.Upgrade.TITANFALL,
                  SkillTree.Upgrade.BIGGER_BLADE,
                  SkillTree.Upgrade.SUPERCRITICAL,
                  SkillTree.Upgrade.FRIGHTEN,
                  SkillTree.Upgrade.BFG,
                  SkillTree.Upgrade.OVERESTIMATION,
                  SkillTree.Upgrade.UNWIELDY_BLADE,
                  SkillTree.Upgrade.DIZZYING,
                  SkillTree.Upgrade.BIGGER_BLADE,
                  SkillTree.Upgrade.UNPARALLELLED
               }
            ),
            new float[][]{{-1.5F, 4.0F}, {-0.5F, 4.0F}, {0.5F, 4.0F}, {1.5F, 4.0F}, {-1.0F, 5.0F}, {0.0F, 5.0F}, {1.0F, 5.0F}}
         )
      );
      // Appends echoing, adrenaline and sundering, plus the steps of MOUNTAIN_SPLITTER, IRON_WILL
      // and COLOSSUS (5, 4 and 4).
      zweihander.addAll(laterUnlocks(SkillTree.Kind.ZWEIHANDER));
      // Ten unlock cells plus the global cells x, r and d give the 13 filler cells. The root sits
      // in the top row here, so the breadth-first search grows downward and sideways from it.
      LAYOUTS.put(
         SkillTree.Kind.ZWEIHANDER,
         remap(
            zweihander,
            grid(
               SkillTree.Kind.ZWEIHANDER,
               stagger("boRfx", "r1wbfm", "uo2tb3", "s4gf5", "on6d", "b7p", "8A9"),
               legend(
                  'b', SkillTree.Upgrade.BIGGER_BLADE,
                  'o', SkillTree.Upgrade.OVERESTIMATION,
                  'f', SkillTree.Upgrade.BFG,
                  'x', SkillTree.Upgrade.EXPERT_CRAFTSMANSHIP,
                  'r', SkillTree.Upgrade.FRUGAL_REFORGING,
                  'w', SkillTree.Upgrade.WIND_COLUMN,
                  'm', SkillTree.Upgrade.MAKE_WAY,
                  'u', SkillTree.Upgrade.UNBLOCKABLE,
                  't', SkillTree.Upgrade.TITANFALL,
                  's', SkillTree.Upgrade.SUPERCRITICAL,
                  'g', SkillTree.Upgrade.FRIGHTEN,
                  'n', SkillTree.Upgrade.UNWIELDY_BLADE,
                  'd', SkillTree.Upgrade.DIZZYING,
                  'p', SkillTree.Upgrade.UNPARALLELLED
               ),
               0.5F
            )
         )
      );
      // The waraxe has no hand-built tree; its numbered list is an early grid. That grid's nine
      // unlock cells take the nine candidates left once rampage is withheld, since no waraxe
      // upgrade grants an enchantment. The placed grid repeats it with one more row holding 'A',
      // so ten unlock cells take GORE 3+1, SAVAGERY 3 and BATTLE_HARDENED 3. The two grids share
      // legend and shape, so every numbered step finds a cell.
      LAYOUTS.put(
         SkillTree.Kind.WARAXE,
         later(
            SkillTree.Kind.WARAXE,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.WARAXE,
                  new String[]{"...R...", "..bhb..", ".f1h2f.", "3rbwt4r", ".5hft6.", "..7c8..", "...9..."},
                  legend(
                     'b', SkillTree.Upgrade.BLOODLUST,
                     'f', SkillTree.Upgrade.FRENZY,
                     'r', SkillTree.Upgrade.RECKLESS,
                     'h', SkillTree.Upgrade.HEAVY_HEAD,
                     'w', SkillTree.Upgrade.WAR_CRY,
                     't', SkillTree.Upgrade.BLOODTHIRST,
                     'c', SkillTree.Upgrade.CLEAVE
                  )
               )
            ),
            grid(
               SkillTree.Kind.WARAXE,
               new String[]{"...R...", "..bhb..", ".f1h2f.", "3rbwt4r", ".5hft6.", "..7c8..", "...9...", "...A..."},
               legend(
                  'b', SkillTree.Upgrade.BLOODLUST,
                  'f', SkillTree.Upgrade.FRENZY,
                  'r', SkillTree.Upgrade.RECKLESS,
                  'h', SkillTree.Upgrade.HEAVY_HEAD,
                  'w', SkillTree.Upgrade.WAR_CRY,
                  't', SkillTree.Upgrade.BLOODTHIRST,
                  'c', SkillTree.Upgrade.CLEAVE
               )
            )
         )
      );
      // Of the 11 gauntlet candidates, the early pass withholds chain_lightning and haymaker
      // through LATER, and unbreaking and mending through LAST. That leaves seven ids for unlock
      // cells '1' to '7'.
      List<SkillTree.Node> gauntlet = numberedEarly(
         () -> grid(
            SkillTree.Kind.GAUNTLET,
            new String[]{".1q2.", "pqiqp", "3fRf4", "pcqsi", ".576."},
            legend(
               'q', SkillTree.Upgrade.QUICK_HANDS,
               'i', SkillTree.Upgrade.IRON_KNUCKLES,
               'p', SkillTree.Upgrade.PLATED,
               'f', SkillTree.Upgrade.FLURRY,
               'c', SkillTree.Upgrade.COUNTERPUNCH,
               's', SkillTree.Upgrade.SECOND_WIND
            )
         )
      );
      // Placeholder for UNDERTOW, which the early grid lacks. It takes the index right after the
      // early grid's nodes, and remap moves it onto the 'u' cell.
      gauntlet.add(new SkillTree.Node(0.0F, 0.0F, 0, SkillTree.Upgrade.UNDERTOW, 1, 1, null));
      gauntlet.addAll(laterUnlocks(SkillTree.Kind.GAUNTLET));
      // LAST withholds unbreaking and mending, and laterUnlocks skips them, so they are appended
      // here, last of all. As enchantment nodes they get no cell and end hidden under the root.
      gauntlet.add(new SkillTree.Node(0.0F, 0.0F, 0, SkillTree.Upgrade.ENCHANTMENT, 1, 1, new ResourceLocation("minecraft:unbreaking")));
      gauntlet.add(new SkillTree.Node(0.0F, 0.0F, 0, SkillTree.Upgrade.ENCHANTMENT, 1, 1, new ResourceLocation("minecraft:mending")));
      // Placed gauntlet grid: unlock cells '1' to '9' take BRAWLER, FOOTWORK and GUARD_UP, three
      // steps each, and 'u' gives UNDERTOW its spot.
      LAYOUTS.put(
         SkillTree.Kind.GAUNTLET,
         remap(
            gauntlet,
            grid(
               SkillTree.Kind.GAUNTLET,
               new String[]{"91q2.", "pqiqp", "3fRf4", "pcqsi", "u5768"},
               legend(
                  'q', SkillTree.Upgrade.QUICK_HANDS,
                  'i', SkillTree.Upgrade.IRON_KNUCKLES,
                  'p', SkillTree.Upgrade.PLATED,
                  'f', SkillTree.Upgrade.FLURRY,
                  'c', SkillTree.Upgrade.COUNTERPUNCH,
                  's', SkillTree.Upgrade.SECOND_WIND,
                  'u', SkillTree.Upgrade.UNDERTOW
               )
            )
         )
      );
      // The shield's early grid has two unlock cells, for unbreaking and mending, since reflection
      // is withheld. The placed grid turns '1', '2' and a new '3' into the three steps of
      // SHIELDWALL.
      LAYOUTS.put(
         SkillTree.Kind.SHIELD,
         later(
            SkillTree.Kind.SHIELD,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.SHIELD,
                  new String[]{".aRs.", "wbsbw", "tqrxq", "1wbr2", ".txs."},
                  legend(
                     'a', SkillTree.Upgrade.AEGIS,
                     'w', SkillTree.Upgrade.WIDE_WARD,
                     'b', SkillTree.Upgrade.BULWARK,
                     's', SkillTree.Upgrade.STALWART,
                     't', SkillTree.Upgrade.SHIELD_BASH,
                     'q', SkillTree.Upgrade.QUICK_RAISE,
                     'r', SkillTree.Upgrade.RALLY,
                     'x', SkillTree.Upgrade.BASTION
                  )
               )
            ),
            grid(
               SkillTree.Kind.SHIELD,
               new String[]{".aRs.", "wbsbw", "tqrxq", "1wbr2", "3txs."},
               legend(
                  'a', SkillTree.Upgrade.AEGIS,
                  'w', SkillTree.Upgrade.WIDE_WARD,
                  'b', SkillTree.Upgrade.BULWARK,
                  's', SkillTree.Upgrade.STALWART,
                  't', SkillTree.Upgrade.SHIELD_BASH,
                  'q', SkillTree.Upgrade.QUICK_RAISE,
                  'r', SkillTree.Upgrade.RALLY,
                  'x', SkillTree.Upgrade.BASTION
               )
            )
         )
      );
      // The buckler follows the shield pattern: two early unlock cells, then three placed cells
      // for the three steps of SWIFT_GUARD.
      LAYOUTS.put(
         SkillTree.Kind.BUCKLER,
         later(
            SkillTree.Kind.BUCKLER,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.BUCKLER,
                  new String[]{".Rt.", "dtrd", "slxs", "1tr2", ".dl."},
                  legend(
                     'r', SkillTree.Upgrade.RIPOSTE,
                     't', SkillTree.Upgrade.TIMING,
                     'd', SkillTree.Upgrade.DEFLECTION,
                     's', SkillTree.Upgrade.STAGGER,
                     'l', SkillTree.Upgrade.LIGHT_FOOTED,
                     'x', SkillTree.Upgrade.RETURN_TO_SENDER
                  )
               )
            ),
            grid(
               SkillTree.Kind.BUCKLER,
               new String[]{".Rt.", "dtrd", "slxs", "1tr2", "3dl."},
               legend(
                  'r', SkillTree.Upgrade.RIPOSTE,
                  't', SkillTree.Upgrade.TIMING,
                  'd', SkillTree.Upgrade.DEFLECTION,
                  's', SkillTree.Upgrade.STAGGER,
                  'l', SkillTree.Upgrade.LIGHT_FOOTED,
                  'x', SkillTree.Upgrade.RETURN_TO_SENDER
               )
            )
         )
      );
      // The bow's early grid has six unlock cells for the six BOWS ids. The placed grid adds '7',
      // so seven cells take FLETCHER 4 and TAUT_STRING 3, dealt alternately in breadth-first
      // order.
      LAYOUTS.put(
         SkillTree.Kind.BOW,
         later(
            SkillTree.Kind.BOW,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.BOW,
                  new String[]{"..R..", ".l1l.", "d2v3d", "..s..", "..v..", "..s..", ".456."},
                  legend(
                     'l', SkillTree.Upgrade.EXTRA_LOCK,
                     'd', SkillTree.Upgrade.STEADY_DRAW,
                     's', SkillTree.Upgrade.SUSPENSION,
                     'v', SkillTree.Upgrade.STACKED_VOLLEY
                  )
               )
            ),
            grid(
               SkillTree.Kind.BOW,
               new String[]{"..R..", ".l1l.", "d2v3d", "..s..", "..v..", "..s..", ".456.", "..7.."},
               legend(
                  'l', SkillTree.Upgrade.EXTRA_LOCK,
                  'd', SkillTree.Upgrade.STEADY_DRAW,
                  's', SkillTree.Upgrade.SUSPENSION,
                  'v', SkillTree.Upgrade.STACKED_VOLLEY
               )
            )
         )
      );
      // The shortbow has the same counts as the bow, with SKIRMISHER 4 and SHARP_TIPS 3. Its root
      // sits low in the grid, so distances grow mostly upward.
      LAYOUTS.put(
         SkillTree.Kind.SHORTBOW,
         later(
            SkillTree.Kind.SHORTBOW,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.SHORTBOW,
                  new String[]{"4.....5", "1w...23", ".rn6nr.", "..qwq..", "...R..."},
                  legend(
                     'w', SkillTree.Upgrade.SWARM,
                     'r', SkillTree.Upgrade.RUSH_HOUR,
                     'n', SkillTree.Upgrade.NIMBLE,
                     'q', SkillTree.Upgrade.QUICKDRAW
                  )
               )
            ),
            grid(
               SkillTree.Kind.SHORTBOW,
               new String[]{"4.....5", "1w...23", ".rn6nr.", "..qwq..", "...R...", "...7..."},
               legend(
                  'w', SkillTree.Upgrade.SWARM,
                  'r', SkillTree.Upgrade.RUSH_HOUR,
                  'n', SkillTree.Upgrade.NIMBLE,
                  'q', SkillTree.Upgrade.QUICKDRAW
               )
            )
         )
      );
      // The longbow's early grid has six unlock cells. In the placed grid, seven cells take
      // HEAVY_STRING 4 and DEADEYE 3.
      LAYOUTS.put(
         SkillTree.Kind.LONGBOW,
         later(
            SkillTree.Kind.LONGBOW,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.LONGBOW,
                  new String[]{"bRg", "eye", "1b2", "ge3", "4gb", "5y6"},
                  legend(
                     'b', SkillTree.Upgrade.BANK_SHOT,
                     'g', SkillTree.Upgrade.GIANT_SLAYER,
                     'e', SkillTree.Upgrade.ENDURANCE,
                     'y', SkillTree.Upgrade.EAGLE_EYE
                  )
               )
            ),
            grid(
               SkillTree.Kind.LONGBOW,
               new String[]{"bRg", "eye", "1b2", "ge3", "4gb", "5y6", ".7."},
               legend(
                  'b', SkillTree.Upgrade.BANK_SHOT,
                  'g', SkillTree.Upgrade.GIANT_SLAYER,
                  'e', SkillTree.Upgrade.ENDURANCE,
                  'y', SkillTree.Upgrade.EAGLE_EYE
               )
            )
         )
      );
      // The crossbow withholds concussive, leaving five ids for cells '1' to '5'. The placed grid
      // adds '6' for HEAVY_STOCK 3 and BRACED 3.
      LAYOUTS.put(
         SkillTree.Kind.CROSSBOW,
         later(
            SkillTree.Kind.CROSSBOW,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.CROSSBOW,
                  new String[]{"1hsRsh2", "..rar..", "..3h4..", "..sa5.."},
                  legend(
                     'h', SkillTree.Upgrade.HEAVY_BOLTS,
                     's', SkillTree.Upgrade.SHRAPNEL,
                     'r', SkillTree.Upgrade.BLAST_RADIUS,
                     'a', SkillTree.Upgrade.STEADY_AIM
                  )
               )
            ),
            grid(
               SkillTree.Kind.CROSSBOW,
               new String[]{"1hsRsh2", "..rar..", "..3h4..", "..sa5..", "...6..."},
               legend(
                  'h', SkillTree.Upgrade.HEAVY_BOLTS,
                  's', SkillTree.Upgrade.SHRAPNEL,
                  'r', SkillTree.Upgrade.BLAST_RADIUS,
                  'a', SkillTree.Upgrade.STEADY_AIM
               )
            )
         )
      );
      // The throwing axe withholds marking, leaving five early ids. Six placed cells take
      // WELL_BALANCED 3 and LIGHT_GRIP 3.
      LAYOUTS.put(
         SkillTree.Kind.THROWING_AXE,
         later(
            SkillTree.Kind.THROWING_AXE,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.THROWING_AXE,
                  new String[]{"1kfk2", ".rfr.", "..R..", ".ozo.", "3rf45"},
                  legend(
                     'r', SkillTree.Upgrade.RICOCHET,
                     'k', SkillTree.Upgrade.KEEN_EDGE,
                     'o', SkillTree.Upgrade.BOOMERANG,
                     'z', SkillTree.Upgrade.BERSERKER,
                     'f', SkillTree.Upgrade.FAST_HANDS
                  )
               )
            ),
            grid(
               SkillTree.Kind.THROWING_AXE,
               new String[]{"1kfk2", ".rfr.", "..R..", ".ozo.", "3rf45", "..6.."},
               legend(
                  'r', SkillTree.Upgrade.RICOCHET,
                  'k', SkillTree.Upgrade.KEEN_EDGE,
                  'o', SkillTree.Upgrade.BOOMERANG,
                  'z', SkillTree.Upgrade.BERSERKER,
                  'f', SkillTree.Upgrade.FAST_HANDS
               )
            )
         )
      );
      // The axe withholds splitting, leaving eight early ids. Nine placed cells take SHARPENED,
      // FORESTER and BRUTE, three steps each.
      LAYOUTS.put(
         SkillTree.Kind.AXE,
         later(
            SkillTree.Kind.AXE,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.AXE,
                  new String[]{"1hlh2", "3btl4", "5hxb6", ".7l8.", "..R.."},
                  legend(
                     'h', SkillTree.Upgrade.HONED_EDGE,
                     'l', SkillTree.Upgrade.LUMBERJACK,
                     't', SkillTree.Upgrade.TIMBER,
                     'b', SkillTree.Upgrade.WOODPILE,
                     'x', SkillTree.Upgrade.HEADSMAN
                  )
               )
            ),
            grid(
               SkillTree.Kind.AXE,
               new String[]{"1hlh2", "3btl4", "5hxb6", ".7l8.", "..R..", "..9.."},
               legend(
                  'h', SkillTree.Upgrade.HONED_EDGE,
                  'l', SkillTree.Upgrade.LUMBERJACK,
                  't', SkillTree.Upgrade.TIMBER,
                  'b', SkillTree.Upgrade.WOODPILE,
                  'x', SkillTree.Upgrade.HEADSMAN
               )
            )
         )
      );
      // The 14 ARMOUR ids fill slots '1' to '9' and 'A' to 'E'. The bottom row's D, B, C and E are
      // slots 12, 10, 11 and 13, so slot order, not reading order, picks each id. The placed grid
      // adds F and G, making 16 filler cells for ENDURING 6, RINGMAIL 5 and LIGHTSTEP 5. It also
      // adds four 'e' cells for SIDESTEP, whose steps come from laterUnlocks.
      LAYOUTS.put(
         SkillTree.Kind.CHAINMAIL,
         later(
            SkillTree.Kind.CHAINMAIL,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.CHAINMAIL,
                  new String[]{"12.R.34", "5abcba6", ".7dac8.", "..9bA..", ".DBdCE."},
                  legend(
                     'a', SkillTree.Upgrade.LINKED_RINGS,
                     'b', SkillTree.Upgrade.LIGHT_WEAVE,
                     'c', SkillTree.Upgrade.SECOND_BREATH,
                     'd', SkillTree.Upgrade.FLEXIBLE
                  )
               )
            ),
            grid(
               SkillTree.Kind.CHAINMAIL,
               new String[]{"12.R.34", "5abcba6", ".7dac8.", "..9bA..", ".DBdCE.", "e.F.G.e", "..e.e.."},
               legend(
                  'a', SkillTree.Upgrade.LINKED_RINGS,
                  'b', SkillTree.Upgrade.LIGHT_WEAVE,
                  'c', SkillTree.Upgrade.SECOND_BREATH,
                  'd', SkillTree.Upgrade.FLEXIBLE,
                  'e', SkillTree.Upgrade.SIDESTEP
               )
            )
         )
      );
      // Studded uses the chainmail shape with its own legend: 'p' is the single step of SUPPLE,
      // and the four 'e' cells take SLIP_AWAY. Its fillers are HARDENED_LEATHER 6, WOVEN_STRENGTH
      // 5 and TRAILWISE 5.
      LAYOUTS.put(
         SkillTree.Kind.STUDDED,
         later(
            SkillTree.Kind.STUDDED,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.STUDDED,
                  new String[]{"12.R.34", "5abcba6", ".7dac8.", "..9pA..", ".DBdCE."},
                  legend(
                     'a', SkillTree.Upgrade.RIVETED,
                     'b', SkillTree.Upgrade.PADDING,
                     'p', SkillTree.Upgrade.SUPPLE,
                     'c', SkillTree.Upgrade.BARBED,
                     'd', SkillTree.Upgrade.CUSHIONED
                  )
               )
            ),
            grid(
               SkillTree.Kind.STUDDED,
               new String[]{"12.R.34", "5abcba6", ".7dac8.", "..9pA..", ".DBdCE.", "e.F.G.e", "..e.e.."},
               legend(
                  'a', SkillTree.Upgrade.RIVETED,
                  'b', SkillTree.Upgrade.PADDING,
                  'p', SkillTree.Upgrade.SUPPLE,
                  'c', SkillTree.Upgrade.BARBED,
                  'd', SkillTree.Upgrade.CUSHIONED,
                  'e', SkillTree.Upgrade.SLIP_AWAY
               )
            )
         )
      );
      // Armor has the same early shape, but its placed grid adds only F and G. Its 16 filler cells
      // take GUARDIAN 6, MIGHT 5 and POISE 5.
      LAYOUTS.put(
         SkillTree.Kind.ARMOR,
         later(
            SkillTree.Kind.ARMOR,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.ARMOR,
                  new String[]{"12.R.34", "5abcba6", ".7dac8.", "..9bA..", ".DBdCE."},
                  legend(
                     'a', SkillTree.Upgrade.REINFORCED,
                     'b', SkillTree.Upgrade.VALOR,
                     'c', SkillTree.Upgrade.TEMPERED,
                     'd', SkillTree.Upgrade.STEADY
                  )
               )
            ),
            grid(
               SkillTree.Kind.ARMOR,
               new String[]{"12.R.34", "5abcba6", ".7dac8.", "..9bA..", ".DBdCE.", "..F.G.."},
               legend(
                  'a', SkillTree.Upgrade.REINFORCED,
                  'b', SkillTree.Upgrade.VALOR,
                  'c', SkillTree.Upgrade.TEMPERED,
                  'd', SkillTree.Upgrade.STEADY
               )
            )
         )
      );
      // Heavy armour fills its 16 placed unlock cells with IMMOVABLE 6, STONEWALL 5 and VITALITY
      // 5.
      LAYOUTS.put(
         SkillTree.Kind.HEAVY_ARMOR,
         later(
            SkillTree.Kind.HEAVY_ARMOR,
            numberedEarly(
               () -> grid(
                  SkillTree.Kind.HEAVY_ARMOR,
                  new String[]{"12.R.34", "5abcba6", ".7dac8.", "..9bA..", ".DBdCE."},
                  legend(
                     'a', SkillTree.Upgrade.FORTRESS,
                     'b', SkillTree.Upgrade.IRONHIDE,
                     'c', SkillTree.Upgrade.ANCHORED,
                     'd', SkillTree.Upgrade.SHOCK_ABSORBERS
                  )
               )
            ),
            grid(
               SkillTree.Kind.HEAVY_ARMOR,
               new String[]{"12.R.34", "5abcba6", ".7dac8.", "..9bA..", ".DBdCE.", "..F.G.."},
               legend(
                  'a', SkillTree.Upgrade.FORTRESS,
                  'b', SkillTree.Upgrade.IRONHIDE,
                  'c', SkillTree.Upgrade.ANCHORED,
                  'd', SkillTree.Upgrade.SHOCK_ABSORBERS
               )
            )
         )
      );
      // The trident grid has no unlock cells and no global legend symbols, and the kind has no
      // stat upgrade without a condition. grid therefore assigns no fillers, and one layout serves
      // as both numbered and placed list. Its 13 non-root cells match the six upgrades' steps
      // exactly: k 3, w 2, t 2, s 3, c 1, d 2.
      String[] tridentRows = new String[]{"c.w.k", "k.w.k", "sdtds", "..t..", "..s..", "..R.."};
      Map<Character, SkillTree.Upgrade> tridentLegend = legend(
         'k', SkillTree.Upgrade.KEEN_PRONGS,
         'w', SkillTree.Upgrade.WHIRLPOOL,
         't', SkillTree.Upgrade.TIDAL_FORCE,
         's', SkillTree.Upgrade.SEAFARER,
         'c', SkillTree.Upgrade.STORMCALLER,
         'd', SkillTree.Upgrade.DEEP_DIVER
      );
      // Built outside numberedEarly, so early is clear and nothing is withheld. The copy lets
      // enchantment nodes be appended.
      List<SkillTree.Node> trident = new ArrayList<>(grid(SkillTree.Kind.TRIDENT, tridentRows, tridentLegend));

      // No trident upgrade grants an enchantment, so all six trident ids are appended. remap finds
      // no cell for them and hides them under the root.
      for (ResourceLocation enchantment : missingEnchantments(SkillTree.Kind.TRIDENT)) {
         trident.add(new SkillTree.Node(0.0F, 0.0F, 0, SkillTree.Upgrade.ENCHANTMENT, 1, 1, enchantment));
      }

      // A second grid call gives an identical, separate list to serve as the placed layout,
      // because the breadth-first order and step numbering are deterministic.
      LAYOUTS.put(SkillTree.Kind.TRIDENT, remap(trident, grid(SkillTree.Kind.TRIDENT, tridentRows, tridentLegend)));

      // Each kind is collapsed on its own list. The dagger, for instance, has 30 visible upgrade
      // spots for ten upgrades, so its 20 surplus spots go to its 20 conditional upgrades.
      for (SkillTree.Kind kind : SkillTree.Kind.values()) {
         LAYOUTS.put(kind, collapse(kind, LAYOUTS.get(kind)));
      }

      // Final rule: every upgrade with a kind owns exactly steps nodes in that kind's list,
      // visible or hidden. QUICKSILVER, for example, must own five dagger nodes, its head plus
      // four displaced steps. ENCHANTMENT has no kind and is skipped.
      for (SkillTree.Upgrade upgrade : SkillTree.Upgrade.values()) {
         if (upgrade.kind != null) {
            int count = 0;

            for (SkillTree.Node node : upgrade.kind.nodes()) {
               if (node.upgrade() == upgrade) {
                  count++;
               }
            }

            if (count != upgrade.steps) {
               throw new IllegalStateException("Skill tree: " + upgrade + " has " + count + " nodes, not " + upgrade.steps);
            }
         }
      }
   }

   /**
    * Cost rises by two per level of depth and stops at 15. The root (depth 0) costs 1, depth 3
    * costs 7, depth 7 costs 15, and depth 10 would give 21, capped to 15. Global nodes that remap
    * hid under the root have depth 1 and so cost 3.
    */
   public static int cost(SkillTree.Node node) {
      return Math.min(MAX_COST, BASE_COST + COST_PER_DEPTH * node.depth());
   }

   /**
    * Returns 0 when the player's m_150110_().f_35937_ flag is set, and the depth-based cost
    * otherwise.
    */
   public static int cost(Player player, SkillTree.Node node) {
      return player.m_150110_().f_35937_ ? 0 : cost(node);
   }

   /**
    * Returns a kind's candidate ids in order. missingEnchantments walks this order, so it decides
    * which spot or unlock slot each id lands in. A new array comes back on every call, since
    * concat copies and each literal is new. The switch covers every Kind, so adding a kind needs a
    * case here.
    */
   public static String[] enchantmentsFor(SkillTree.Kind kind) {
      return switch (kind) {
         // Dagger candidates are the nine SWORDLIKE ids followed by tempo_theft, chain_lightning,
         // adrenaline and backstab, 13 in all.
         case DAGGER -> concat(concat(concat(concat(SWORDLIKE, "bowbash:tempo_theft"), "bowbash:chain_lightning"), "bowbash:adrenaline"), "bowbash:backstab");
         case SWORD -> concat(concat(concat(SWORDLIKE, "bowbash:chain_lightning"), "bowbash:adrenaline"), "bowbash:bloodletting");
         case LONGSWORD -> concat(concat(concat(SWORDLIKE, "bowbash:echoing"), "bowbash:adrenaline"), "bowbash:sundering");
         case ZWEIHANDER -> concat(concat(concat(concat(SWORDLIKE, "bowbash:momentum"), "bowbash:echoing"), "bowbash:adrenaline"), "bowbash:sundering");
         // Gauntlet ids are listed directly. unbreaking and mending sit at the end, and LAST holds
         // them back in the early pass.
         case GAUNTLET -> new String[]{
            "minecraft:sharpness",
            "minecraft:smite",
            "minecraft:bane_of_arthropods",
            "minecraft:knockback",
            "minecraft:fire_aspect",
            "minecraft:looting",
            "bowbash:accelerating",
            "bowbash:chain_lightning",
            "bowbash:haymaker",
            "minecraft:unbreaking",
            "minecraft:mending"
         };
         case WARAXE -> concat(SWORDLIKE, "bowbash:rampage");
         case BUCKLER -> concat(SHIELDS, "bowbash:quickstep");
         case SHIELD -> concat(SHIELDS, "bowbash:reflection");
         case SHORTBOW, LONGBOW, BOW -> concat(BOWS, "bowbash:sniper");
         case CROSSBOW -> new String[]{
            "minecraft:quick_charge",
            "minecraft:multishot",
            "minecraft:piercing",
            "minecraft:unbreaking",
            "minecraft:mending",
            "bowbash:concussive"
         };
         case THROWING_AXE -> new String[]{
            "minecraft:sharpness", "minecraft:smite", "minecraft:bane_of_arthropods", "minecraft:unbreaking", "minecraft:mending", "bowbash:marking"
         };
         case AXE -> new String[]{
            "minecraft:sharpness",
            "minecraft:smite",
            "minecraft:bane_of_arthropods",
            "minecraft:efficiency",
            "minecraft:fortune",
            "minecraft:silk_touch",
            "minecraft:unbreaking",
            "minecraft:mending",
            "bowbash:splitting"
         };
         case ARMOR, HEAVY_ARMOR, STUDDED, CHAINMAIL -> concat(concat(ARMOUR, "bowbash:vigor"), "bowbash:last_stand");
         case TRIDENT -> new String[]{
            "minecraft:impaling", "minecraft:loyalty", "minecraft:riptide", "minecraft:channeling", "minecraft:unbreaking", "minecraft:mending"
         };
      };
   }

   /**
    * Shared tail for grid-built kinds. It appends the later unlocks to the numbered list in place,
    * then grafts positions from placed. numbered must be mutable, which the copy from
    * numberedEarly provides.
    */
   private static List<SkillTree.Node> later(SkillTree.Kind kind, List<SkillTree.Node> numbered, List<SkillTree.Node> placed) {
      numbered.addAll(laterUnlocks(kind));
      return remap(numbered, placed);
   }

   /**
    * Runs a builder with early set and returns a mutable copy of what it built.
    */
   private static List<SkillTree.Node> numberedEarly(Supplier<List<SkillTree.Node>> build) {
      SkillTree.early = true;

      ArrayList<SkillTree.Node> result;
      try {
         result = new ArrayList<>(build.get());
      } finally {
         SkillTree.early = false;
      }

      return result;
   }

   /**
    * Returns the nodes that join a kind after its early numbering, in a fixed order: withheld
    * LATER enchantments, then each filler's steps 1 to n, then any SIDESTEP or SLIP_AWAY steps.
    * Position (0, 0), parent 0 and depth 1 are placeholders. remap replaces them for the nodes it
    * places and hides the rest under the root.
    */
   private static List<SkillTree.Node> laterUnlocks(SkillTree.Kind kind) {
      List<SkillTree.Node> nodes = new ArrayList<>();

      // Always called once early is clear, so missingEnchantments returns every id not granted by
      // an upgrade. The LATER filter then keeps only the withheld ones, which drops LAST entries
      // and the ids the early pass already used.
      for (ResourceLocation enchantment : missingEnchantments(kind)) {
         if (LATER.contains(enchantment.toString())) {
            nodes.add(new SkillTree.Node(0.0F, 0.0F, 0, SkillTree.Upgrade.ENCHANTMENT, 1, 1, enchantment));
         }
      }

      // Steps are numbered 1 to n per filler. remap keeps these numbers and pairs an upgrade's
      // k-th numbered node with its k-th unused placed cell, which grid numbered the same way.
      for (SkillTree.Upgrade filler : fillers(kind)) {
         for (int i = 1; i <= filler.steps; i++) {
            nodes.add(new SkillTree.Node(0.0F, 0.0F, 0, filler, i, 1, null));
         }
      }

      // SIDESTEP and SLIP_AWAY have no stat, so fillers skips them, and the early grids lack them.
      // This loop adds their four steps only for CHAINMAIL and STUDDED, whose placed grids hold
      // four 'e' cells for them.
      for (SkillTree.Upgrade extra : new SkillTree.Upgrade[]{SkillTree.Upgrade.SIDESTEP, SkillTree.Upgrade.SLIP_AWAY}) {
         if (extra.kind == kind) {
            for (int j = 1; j <= extra.steps; j++) {
               nodes.add(new SkillTree.Node(0.0F, 0.0F, 0, extra, j, 1, null));
            }
         }
      }

      return nodes;
   }

   /**
    * Collects a kind's stat upgrades without a condition, in declaration order. grid cycles
    * through them in this order and laterUnlocks numbers their steps in it, so reordering the enum
    * changes which cell each step gets.
    */
   private static List<SkillTree.Upgrade> fillers(SkillTree.Kind kind) {
      List<SkillTree.Upgrade> result = new ArrayList<>();

      for (SkillTree.Upgrade upgrade : SkillTree.Upgrade.values()) {
         if (upgrade.kind == kind && upgrade.stat != null && !upgrade.fresh) {
            result.add(upgrade);
         }
      }

      return result;
   }

   /**
    * Where an upgrade owns several visible spots, only its lowest step keeps a spot. Every further spot goes
    * to the next fresh upgrade of the kind, and the displaced step is hidden under the upgrade's head.
    */
   private static List<SkillTree.Node> collapse(SkillTree.Kind kind, List<SkillTree.Node> nodes) {
      // Works on a copy and only appends or replaces entries, so the index of every existing node
      // stays the same.
      List<SkillTree.Node> out = new ArrayList<>(nodes);
      Map<SkillTree.Upgrade, Integer> head = new HashMap<>();

      // First pass: for each upgrade, the visible node with the lowest step becomes its head.
      // Hidden nodes, the root and global nodes take no part.
      for (int i = 0; i < out.size(); i++) {
         SkillTree.Node node = out.get(i);
         if (!node.root() && !node.hidden() && !node.global() && node.upgrade() != null) {
            Integer first = head.get(node.upgrade());
            if (first == null || node.step() < out.get(first).step()) {
               head.put(node.upgrade(), i);
            }
         }
      }

      // Conditional (fresh) upgrades of this kind, used in declaration order; for the dagger, the
      // first surplus spot gets DAGGER_GRAVE_BANE.
      Iterator<SkillTree.Upgrade> fresh = Arrays.stream(SkillTree.Upgrade.values()).filter(upgrade -> upgrade.fresh && upgrade.kind == kind).iterator();
      // Only the nodes present before this pass are examined, so the nodes appended for fresh
      // upgrades are never themselves collapsed.
      int original = out.size();

      for (int i = 0; i < original; i++) {
         SkillTree.Node node = out.get(i);
         // Every visible upgrade spot other than its upgrade's head is surplus. In the dagger list
         // the first is node 4, QUICKSILVER step 2. DAGGER_GRAVE_BANE step 1 takes its cell as
         // node 44, steps 2 and 3 become hidden nodes 45 and 46, and node 4 becomes hidden under
         // node 1.
         if (!node.root() && !node.hidden() && !node.global() && node.upgrade() != null && head.get(node.upgrade()) != i) {
            // Having more surplus spots than fresh upgrades is a layout error.
            if (!fresh.hasNext()) {
               throw new IllegalStateException("Skill tree " + kind + ": more spots than fresh upgrades");
            }

            SkillTree.Upgrade upgrade = fresh.next();
            // Index that the fresh upgrade's visible node is about to take.
            int newIndex = out.size();
            // The fresh upgrade's first step takes over the spot...
            out.add(new SkillTree.Node(node.column(), node.row(), node.parent(), upgrade, 1, node.depth(), null));
            // ...its downstream re-attaches to it...
            for (int j = 0; j < newIndex; j++) {
               // Scans up to newIndex rather than original, so fresh nodes added earlier whose
               // parent was this spot also re-attach. Hidden nodes keep their parent.
               SkillTree.Node child = out.get(j);
               if (child.parent() == i && !child.hidden()) {
                  out.set(j, new SkillTree.Node(child.column(), child.row(), newIndex, child.upgrade(), child.step(), child.depth(), child.enchantment()));
               }
            }

            // ...the displaced step is hidden under its head, and the fresh upgrade's remaining steps are hidden behind it.
            out.set(
               i, new SkillTree.Node(Float.NaN, Float.NaN, head.get(node.upgrade()), node.upgrade(), node.step(), node.depth(), node.enchantment())
            );
            // Steps 2 onwards of the fresh upgrade stay in the list so the final count check finds
            // all of them; they copy the displaced node's depth.
            for (int step = 2; step <= upgrade.steps; step++) {
               out.add(new SkillTree.Node(Float.NaN, Float.NaN, newIndex, upgrade, step, node.depth(), null));
            }
         }
      }

      // The reverse mismatch is an error too: every fresh upgrade must end with a spot, so the
      // number of surplus spots must equal the number of conditional upgrades of the kind.
      if (fresh.hasNext()) {
         throw new IllegalStateException("Skill tree " + kind + ": fresh upgrades left with no spot");
      }

      return out;
   }

   /**
    * Maps a node to the visible node that represents its upgrade. A hidden, non-global node whose
    * parent carries the same upgrade resolves to that parent. After the collapse traced above,
    * headOf(DAGGER, 4) gives 1 and headOf(DAGGER, 45) gives 44. Visible nodes and hidden global
    * nodes return their own index. index must lie within the kind's list.
    */
   public static int headOf(SkillTree.Kind kind, int index) {
      List<SkillTree.Node> nodes = kind.nodes();
      SkillTree.Node node = nodes.get(index);
      return node.hidden() && !node.global() && node.parent() >= 0 && nodes.get(node.parent()).upgrade() == node.upgrade()
         ? node.parent()
         : index;
   }

   /**
    * Returns a new array one longer and leaves base untouched, so the nested calls in
    * enchantmentsFor never alter the shared base arrays.
    */
   private static String[] concat(String[] base, String more) {
      String[] result = Arrays.copyOf(base, base.length + 1);
      result[base.length] = more;
      return result;
   }

   private static SkillTree.Upgrade quicksilver() {
      return SkillTree.Upgrade.QUICKSILVER;
   }

   /**
    * Lists a kind's candidate ids, in enchantmentsFor order, that no upgrade of the same kind
    * grants. With early set, it also skips LATER ids and this kind's LAST entries. For the dagger
    * in the early pass, this gives smite, bane_of_arthropods, knockback, fire_aspect, looting,
    * sweeping and unbreaking.
    */
   private static List<ResourceLocation> missingEnchantments(SkillTree.Kind kind) {
      List<ResourceLocation> missing = new ArrayList<>();

      nextEnchantment:
      for (String s : enchantmentsFor(kind)) {
         // Reads as: keep the id when early is clear, or when it is in neither LATER nor LAST. The
         // LAST key joins the lower-case kind name and the id, as in
         // gauntlet/minecraft:unbreaking.
         if (!early || !LATER.contains(s) && !LAST.contains(kind.name().toLowerCase(Locale.ROOT) + "/" + s)) {
            ResourceLocation location = new ResourceLocation(s);

            for (SkillTree.Upgrade upgrade : SkillTree.Upgrade.values()) {
               // Only upgrades of this kind count. Sharpness, granted by the dagger's WHET_STONE,
               // still stays in the waraxe's missing list.
               if (upgrade.kind == kind && upgrade.enchantments.contains(location)) {
                  continue nextEnchantment;
               }
            }

            missing.add(location);
         }
      }

      return missing;
   }

   /**
    * Turns parallel arrays into nodes. Node 0 is the root, with no upgrade, step 0, depth 0 and
    * parent -1, whatever parents[0] holds. Node i takes upgrades[i - 1], so upgrades needs
    * positions.length - 1 entries. parents[i] must be an earlier index, because the child's depth
    * is read from the list built so far.
    */
   private static List<SkillTree.Node> build(float[][] positions, int[] parents, SkillTree.Upgrade[] upgrades) {
      List<SkillTree.Node> nodes = new ArrayList<>();
      int[] counts = new int[SkillTree.Upgrade.values().length];

      for (int i = 0; i < positions.length; i++) {
         SkillTree.Upgrade upgrade = i == 0 ? null : upgrades[i - 1];
         // Step numbers count repeats of each upgrade by ordinal, so the third BURGLARY met gets
         // step 3.
         int step = upgrade == null ? 0 : ++counts[upgrade.ordinal()];
         int depth = i == 0 ? 0 : nodes.get(parents[i]).depth() + 1;
         nodes.add(new SkillTree.Node(positions[i][0], positions[i][1], i == 0 ? -1 : parents[i], upgrade, step, depth, null));
      }

      return nodes;
   }

   /**
    * Adds one enchantment node per spot, in the order missingEnchantments lists the ids, each
    * hanging off the node nearest its spot. If the spot and id counts differ, it throws. Nodes
    * added for earlier spots take part in the search for later ones.
    */
   private static List<SkillTree.Node> withEnchantments(SkillTree.Kind kind, List<SkillTree.Node> tree, float[][] spots) {
      List<SkillTree.Node> nodes = new ArrayList<>(tree);
      List<ResourceLocation> enchants = missingEnchantments(kind);
      if (enchants.size() != spots.length) {
         throw new IllegalStateException("Skill tree " + kind + ": " + enchants.size() + " enchantments to place, " + spots.length + " spots");
      }

      for (int i = 0; i < spots.length; i++) {
         float column = spots[i][0];
         float row = spots[i][1];
         int bestIndex = 0;
         float bestDistance = Float.MAX_VALUE;

         for (int k = 0; k < nodes.size(); k++) {
            float distance = Math.abs(nodes.get(k).column() - column) + Math.abs(nodes.get(k).row() - row);
            // Uses Manhattan distance with a small tolerance. Only a strictly closer node replaces
            // the current best, so a tie keeps the lowest index.
            if (distance < bestDistance - 1.0E-4F) {
               bestDistance = distance;
               bestIndex = k;
            }
         }

         // Depth is one more than the chosen parent's; an enchantment node always has step 1.
         nodes.add(new SkillTree.Node(column, row, bestIndex, SkillTree.Upgrade.ENCHANTMENT, 1, nodes.get(bestIndex).depth() + 1, enchants.get(i)));
      }

      return nodes;
   }

   /**
    * Unit column spacing, for grids that are not staggered.
    */
   private static List<SkillTree.Node> grid(SkillTree.Kind kind, String[] rows, Map<Character, SkillTree.Upgrade> legend) {
      return grid(kind, rows, legend, 1.0F);
   }

   /**
    * Turns a character grid into nodes by a breadth-first search from 'R'. Node indices therefore
    * follow distance from the root, and every parent comes before its children. Symbols are read
    * through unlockSlot and the legend, and early decides whether unlock cells become enchantment
    * nodes or stat fillers. Each cell must connect to 'R' through non-'.' cells, diagonal contact
    * counting; a cell that does not is never visited and yields no node.
    */
   private static List<SkillTree.Node> grid(SkillTree.Kind kind, String[] rows, Map<Character, SkillTree.Upgrade> legend, float columnScale) {
      int height = rows.length;
      int width = 0;

      for (String s : rows) {
         width = Math.max(width, s.length());
      }

      // -1 marks an unvisited cell. width is the longest row's length; shorter rows are simply not
      // read past their end.
      int[][] distance = new int[height][width];

      for (int[] row : distance) {
         Arrays.fill(row, -1);
      }

      int startRow = -1;
      int startCol = -1;

      // Locates the root, and with several 'R's the last one wins. A grid must contain an 'R',
      // since the search below starts from startRow and startCol.
      for (int r = 0; r < height; r++) {
         for (int c = 0; c < rows[r].length(); c++) {
            if (rows[r].charAt(c) == 'R') {
               startRow = r;
               startCol = c;
            }
         }
      }

      // Eight neighbours: left, right, up, down, then the four diagonals. The same order settles
      // the parent below, so a straight neighbour one step nearer the root wins over a diagonal
      // one.
      int[][] offsets = new int[][]{{0, -1}, {0, 1}, {-1, 0}, {1, 0}, {-1, -1}, {-1, 1}, {1, -1}, {1, 1}};
      List<int[]> order = new ArrayList<>();
      ArrayDeque<int[]> queue = new ArrayDeque<>();
      distance[startRow][startCol] = 0;
      queue.add(new int[]{startRow, startCol});

      while (!queue.isEmpty()) {
         int[] current = queue.poll();
         order.add(current);

         for (int[] offset : offsets) {
            int nr = current[0] + offset[0];
            int nc = current[1] + offset[1];
            // Each row is bounded by its own length, so rows may differ in width.
            if (nr >= 0 && nr < height && nc >= 0 && nc < rows[nr].length() && rows[nr].charAt(nc) != '.' && distance[nr][nc] < 0) {
               distance[nr][nc] = distance[current[0]][current[1]] + 1;
               queue.add(new int[]{nr, nc});
            }
         }
      }

      List<ResourceLocation> enchants = missingEnchantments(kind);
      // Fillers apply only outside the early pass; stepsLeft counts how many cells each filler
      // still needs.
      List<SkillTree.Upgrade> fillerList = early ? List.of() : fillers(kind);
      int[] stepsLeft = new int[fillerList.size()];

      for (int i = 0; i < fillerList.size(); i++) {
         stepsLeft[i] = fillerList.get(i).steps;
      }

      int fillerCursor = 0;
      // Maps a cell to its node index, keyed by row in the high 32 bits and column in the low
      // ones. A neighbour at column -1 produces key -1, and one at row -1 a negative key, and no
      // real cell uses either. The distance array is therefore read only for placed cells.
      Map<Long, Integer> placed = new HashMap<>();
      List<SkillTree.Node> nodes = new ArrayList<>();
      int[] stepCounts = new int[SkillTree.Upgrade.values().length];
      // Columns are centred on the grid's middle column: a 7-wide grid has centre 3, so column 0
      // sits at x = -3.
      float center = (width - 1) / 2.0F;

      // Visiting cells in breadth-first order lets each cell find an already placed parent.
      for (int[] cell : order) {
         char symbol = rows[cell[0]].charAt(cell[1]);
         int parent = -1;
         if (symbol != 'R') {
            // The parent is the first neighbour, in offset order, that is already placed and
            // exactly one step nearer the root. The root keeps -1.
            for (int[] offset : offsets) {
               int pr = cell[0] + offset[0];
               int pc = cell[1] + offset[1];
               Integer parentIndex = placed.get((long)pr << 32 | pc);
               if (parentIndex != null && distance[pr][pc] == distance[cell[0]][cell[1]] - 1) {
                  parent = parentIndex;
                  break;
               }
            }
         }

         ResourceLocation enchant = null;
         SkillTree.Upgrade upgrade;
         // Outside the early pass, unlock cells and cells of global upgrades take the kind's stat upgrades in turn.
         boolean unlock = unlockSlot(symbol) >= 0 || legend.get(symbol) != null && legend.get(symbol).global();
         // Filler cells are dealt round-robin, with the cursor moving to the next filler that
         // still has steps and skipping exhausted ones. For the dagger's 13 cells this gives
         // SERRATED, LIGHTFOOT, KEEN_INSTINCT four times over, then SERRATED once more: 5, 4 and 4
         // steps.
         if (!early && unlock) {
            int skipped = 0;

            while (skipped < fillerList.size() && stepsLeft[fillerCursor % fillerList.size()] == 0) {
               fillerCursor++;
               skipped++;
            }

            // Throws when the kind has no fillers, or when all of them are used up while cells
            // remain.
            if (fillerList.isEmpty() || skipped == fillerList.size()) {
               throw new IllegalStateException("Skill tree " + kind + ": more places to fill than stat upgrade steps");
            }

            int fillerIndex = fillerCursor++ % fillerList.size();
            stepsLeft[fillerIndex]--;
            upgrade = fillerList.get(fillerIndex);
         } else if (unlockSlot(symbol) >= 0) {
            upgrade = SkillTree.Upgrade.ENCHANTMENT;
            enchant = enchants.get(unlockSlot(symbol));
         } else if (symbol == 'R') {
            upgrade = null;
         } else {
            // Any other symbol must be in the legend.
            upgrade = legend.get(symbol);
            if (upgrade == null) {
               throw new IllegalStateException("Skill tree " + kind + ": no upgrade for '" + symbol + "'");
            }
         }

         // The root gets step 0 and enchantment nodes step 1; other upgrades are numbered 1, 2 and
         // on, in breadth-first order.
         int stepNumber = upgrade == null ? 0 : (upgrade == SkillTree.Upgrade.ENCHANTMENT ? 1 : ++stepCounts[upgrade.ordinal()]);
         int depth = parent < 0 ? 0 : nodes.get(parent).depth() + 1;
         // The cell is recorded before its node is added, so the stored index equals nodes.size()
         // at this point.
         placed.put((long)cell[0] << 32 | cell[1], nodes.size());
         // x is the column's offset from the centre times columnScale, and y is the row number. In
         // the staggered dagger grid, 13 columns wide with centre 6, the 'q' at column 5 lands at
         // x = -0.5.
         nodes.add(new SkillTree.Node((cell[1] - center) * columnScale, cell[0], parent, upgrade, stepNumber, depth, enchant));
      }

      // Every filler step must find a cell. Fewer cells than steps throws here; more cells than
      // steps throws above.
      for (int j = 0; j < stepsLeft.length; j++) {
         if (stepsLeft[j] != 0) {
            throw new IllegalStateException("Skill tree " + kind + ": " + fillerList.get(j) + " has " + stepsLeft[j] + " steps left with no place");
         }
      }

      // In the early pass, the number of unlock symbols must equal the number of ids to place.
      // Slots are counted over all characters, including any cell the search never reached.
      long slots = String.join("", rows).chars().filter(symbol -> unlockSlot((char)symbol) >= 0).count();
      if (early && slots != enchants.size()) {
         throw new IllegalStateException("Skill tree " + kind + ": " + enchants.size() + " enchantments, " + slots + " unlock spots");
      }

      return nodes;
   }

   /**
    * Spot symbols: '1'..'9' then 'A'..'Q' are unlock slots 0..25; 'R' is the root; '.' is empty; anything else
    * is looked up in the legend.
    */
   private static int unlockSlot(char symbol) {
      if (symbol >= '1' && symbol <= '9') {
         return symbol - '1';
      }

      // 'A' maps to 9, so 'E' is 13. 'R' is the letter after 'Q', which is why the range stops
      // there: the root symbol can never be read as an unlock slot.
      return symbol >= 'A' && symbol <= 'Q' ? 9 + (symbol - 'A') : -1;
   }

   /**
    * Doubles the horizontal resolution and centres every row, so the cells of neighbouring rows interleave.
    */
   private static String[] stagger(String... rows) {
      // The widest row sets the output width, 2 * width - 1.
      int width = 0;

      for (String s : rows) {
         width = Math.max(width, s.length());
      }

      String[] result = new String[rows.length];

      for (int j = 0; j < rows.length; j++) {
         char[] chars = new char[2 * width - 1];
         Arrays.fill(chars, '.');

         for (int k = 0; k < rows[j].length(); k++) {
            // Each row starts width - length places in and steps by two, so a row one shorter
            // shifts by one column and sits between its neighbours' cells. In a grid whose widest
            // row is 7 long, 'R' goes to column 6 and 'qw' to columns 5 and 7, touching it
            // diagonally.
            chars[width - rows[j].length() + 2 * k] = rows[j].charAt(k);
         }

         result[j] = new String(chars);
      }

      return result;
   }

   /**
    * Matches each numbered node to an unused placed node with the same upgrade and enchantment. The result keeps
    * the numbered order, upgrades and steps, and takes position, parent and depth from the placed layout.
    */
   private static List<SkillTree.Node> remap(List<SkillTree.Node> numbered, List<SkillTree.Node> placed) {
      // placedFor[i] will hold the placed index for numbered node i, or -1. used marks the placed
      // cells already taken.
      int[] placedFor = new int[numbered.size()];
      boolean[] used = new boolean[placed.size()];

      for (int i = 0; i < numbered.size(); i++) {
         SkillTree.Node numberedNode = numbered.get(i);
         placedFor[i] = -1;

         for (int j = 0; j < placed.size(); j++) {
            SkillTree.Node candidate = placed.get(j);
            // Takes the first free cell with the same upgrade and an equal enchantment, null
            // matching null. Both lists number an upgrade's steps in list order, so step k is
            // paired with that upgrade's k-th cell.
            if (!used[j] && candidate.upgrade() == numberedNode.upgrade() && Objects.equals(candidate.enchantment(), numberedNode.enchantment())) {
               placedFor[i] = j;
               used[j] = true;
               break;
            }
         }

         // A non-global node with no cell is a layout error. Global ones, meaning enchantment
         // nodes and enchantment-granting upgrades, may go unplaced.
         if (placedFor[i] < 0 && !numberedNode.global()) {
            throw new IllegalStateException("Skill tree: no place for " + numberedNode.upgrade() + " " + numberedNode.enchantment());
         }
      }

      // Inverse map from placed index to numbered index, used to translate parents. Placed cells
      // that no node took keep the default 0, the root's index.
      int[] numberedFor = new int[placed.size()];

      for (int k = 0; k < placedFor.length; k++) {
         if (placedFor[k] >= 0) {
            numberedFor[placedFor[k]] = k;
         }
      }

      List<SkillTree.Node> result = new ArrayList<>();

      for (int l = 0; l < numbered.size(); l++) {
         SkillTree.Node numberedNode = numbered.get(l);
         // placedFor is negative here only for global nodes, as the check above ensures.
         if (placedFor[l] < 0) {
            // Unplaced global nodes stay, hidden under the root.
            result.add(new SkillTree.Node(Float.NaN, Float.NaN, 0, numberedNode.upgrade(), numberedNode.step(), 1, numberedNode.enchantment()));
         } else {
            SkillTree.Node placedNode = placed.get(placedFor[l]);
            // Position and depth come from the cell; upgrade, step and enchantment come from the
            // numbered node. The parent becomes the numbered node that took the cell's parent.
            result.add(
               new SkillTree.Node(
                  placedNode.column(),
                  placedNode.row(),
                  placedNode.parent() < 0 ? -1 : numberedFor[placedNode.parent()],
                  numberedNode.upgrade(),
                  numberedNode.step(),
                  placedNode.depth(),
                  numberedNode.enchantment()
               )
            );
         }
      }

      return result;
   }

   /**
    * Builds a symbol map from alternating Character and Upgrade arguments; a later pair with the
    * same symbol overwrites an earlier one.
    */
   private static Map<Character, SkillTree.Upgrade> legend(Object... pairs) {
      Map<Character, SkillTree.Upgrade> map = new HashMap<>();

      for (int i = 0; i < pairs.length; i += 2) {
         map.put((Character)pairs[i], (SkillTree.Upgrade)pairs[i + 1]);
      }

      return map;
   }

   /**
    * Centred rows of the given widths. The first row chains outwards from the root column, left side first;
    * each node of a later row hangs off the nearest node of the row above, ties going to the one nearer the centre.
    */
   private static List<SkillTree.Node> rows(int[] widths, int rootColumn, SkillTree.Upgrade[] upgrades) {
      // Row 0 is centred like the other rows, and the root stands at rootColumn.
      List<float[]> positions = new ArrayList<>();
      List<Integer> parents = new ArrayList<>();
      float center = (widths[0] - 1) / 2.0F;
      positions.add(new float[]{rootColumn - center, 0.0F});
      parents.add(-1);
      int[] rowIdx = new int[widths[0]];
      rowIdx[rootColumn] = 0;
      int prev = rootColumn;

      // For example, with width 5 and root column 2, column 1 hangs off the root and column 0 off
      // column 1.
      for (int j = rootColumn - 1; j >= 0; j--) {
         rowIdx[j] = positions.size();
         positions.add(new float[]{j - center, 0.0F});
         parents.add(rowIdx[prev]);
         prev = j;
      }

      prev = rootColumn;

      // On the right, column 3 hangs off the root and column 4 off column 3. These nodes are
      // numbered after the whole left side.
      for (int j = rootColumn + 1; j < widths[0]; j++) {
         rowIdx[j] = positions.size();
         positions.add(new float[]{j - center, 0.0F});
         parents.add(rowIdx[prev]);
         prev = j;
      }

      int[] prevRow = rowIdx;
      float prevCenter = center;

      for (int r = 1; r < widths.length; r++) {
         float rowCenter = (widths[r] - 1) / 2.0F;
         int[] currentRow = new int[widths[r]];

         for (int c = 0; c < widths[r]; c++) {
            float x = c - rowCenter;
            int best = 0;
            float bestDist = Float.MAX_VALUE;

            for (int p = 0; p < prevRow.length; p++) {
               float px = p - prevCenter;
               float dist = Math.abs(px - x);
               // Going from a width-5 row to a width-4 row, x = -0.5 is 0.5 from both -1 and 0,
               // and takes the node at 0. The second test compares against best - prevCenter,
               // which is the x of the current best.
               if (dist < bestDist - 1.0E-4F || Math.abs(dist - bestDist) < 1.0E-4F && Math.abs(px) < Math.abs(best - prevCenter)) {
                  best = p;
                  bestDist = dist;
               }
            }

            currentRow[c] = positions.size();
            positions.add(new float[]{x, r});
            parents.add(prevRow[best]);
         }

         prevRow = currentRow;
         prevCenter = rowCenter;
      }

      // Hands the collected positions and parents to build; upgrades needs one entry per non-root
      // node.
      return build(positions.toArray(new float[0][]), parents.stream().mapToInt(Integer::intValue).toArray(), upgrades);
   }

   private SkillTree() {
   }

   /**
    * Resolves an item stack to its skill-tree kind, or null when none applies. The order of the
    * tests decides overlaps. The specific item classes come before SwordItem, ThrowingAxeItem
    * before AxeItem, the buckler tier before ShieldItem, and the three armour tests before
    * ArmorItem. A stack matching two tests therefore gets the earlier kind.
    */
   @Nullable
   public static SkillTree.Kind kindOf(ItemStack weapon) {
      if (weapon.m_41720_() instanceof WaraxeItem) {
         return SkillTree.Kind.WARAXE;
      } else if (weapon.m_41720_() instanceof ZweihanderItem) {
         return SkillTree.Kind.ZWEIHANDER;
      } else if (weapon.m_41720_() instanceof LongswordItem) {
         return SkillTree.Kind.LONGSWORD;
      } else if (weapon.m_41720_() instanceof DaggerItem) {
         return SkillTree.Kind.DAGGER;
      } else if (weapon.m_41720_() instanceof SwordItem) {
         return SkillTree.Kind.SWORD;
      } else if (Gauntlets.tierOf(weapon) != null) {
         return SkillTree.Kind.GAUNTLET;
      } else if (weapon.m_41720_() instanceof Shields.TieredShieldItem tiered && tiered.tier.buckler()) {
         return SkillTree.Kind.BUCKLER;
      } else if (weapon.m_41720_() instanceof ShieldItem) {
         return SkillTree.Kind.SHIELD;
      } else if (weapon.m_41720_() instanceof ThrowingAxeItem) {
         return SkillTree.Kind.THROWING_AXE;
      } else if (weapon.m_41720_() instanceof AxeItem) {
         return SkillTree.Kind.AXE;
      } else if (weapon.m_41720_() instanceof TridentItem) {
         return SkillTree.Kind.TRIDENT;
      } else {
         // Bows known to BowbashBowItem.statsOf map by class: SHORTBOW to SHORTBOW, HEAVY to
         // LONGBOW, and any other class to BOW.
         BowbashBowItem.BowStats stats = BowbashBowItem.statsOf(weapon);
         if (stats != null) {
            return stats.getBowClass() == BowClass.SHORTBOW ? SkillTree.Kind.SHORTBOW : (stats.getBowClass() == BowClass.HEAVY ? SkillTree.Kind.LONGBOW : SkillTree.Kind.BOW);
         } else if (CrossbowMechanics.isCrossbow(weapon)) {
            return SkillTree.Kind.CROSSBOW;
         } else if (weapon.m_41720_() instanceof HeavyArmor.HeavyArmorItem) {
            return SkillTree.Kind.HEAVY_ARMOR;
         } else if (ChainmailArmor.studded(weapon)) {
            return SkillTree.Kind.STUDDED;
         } else if (ChainmailArmor.chainmail(weapon)) {
            return SkillTree.Kind.CHAINMAIL;
         } else {
            return weapon.m_41720_() instanceof ArmorItem ? SkillTree.Kind.ARMOR : null;
         }
      }
   }

   /**
    * Situations that gate the conditional (fresh) upgrades; all other upgrades carry ALWAYS.
    */
   public static enum Condition {
      ALWAYS,
      VS_UNDEAD,
      VS_ARTHROPOD,
      VS_ILLAGER,
      VS_NETHER,
      VS_BOSSES,
      AT_NIGHT,
      IN_DAY,
      IN_RAIN,
      LOW_HEALTH,
      HIGH_HEALTH,
      TARGET_HURT,
      TARGET_FRESH,
      AIRBORNE,
      SPRINTING,
      SNEAKING,
      IN_WATER,
      UNDERGROUND,
      IN_NETHER,
      IN_END,
      OUTNUMBERED,
      BACKSTAB,
      FROM_FIRE,
      FROM_FALL,
      FROM_PROJECTILE,
      FROM_EXPLOSION,
      FROM_MAGIC,
      TARGET_ARMORED,
      TARGET_LARGE,
      STANDING_STILL,
      MOVING,
      TARGET_UNAWARE,
      FAR_TARGET,
      NEAR_TARGET,
      TARGET_FLYING,
      TARGET_IN_WATER;

      /**
       * Evaluates the condition for self against other and source, either of which may be null.
       * Every case that reads one of them returns false when it is null, either by an explicit
       * check or because instanceof is false for null.
       */
      public boolean test(Player self, @Nullable LivingEntity other, @Nullable DamageSource source) {
         Level level = self.m_9236_();
         // sky is a flag read from m_6042_(). Both time-of-day cases require it, so where it is
         // false neither AT_NIGHT nor IN_DAY holds.
         boolean sky = level.m_6042_().f_223549_();
         return switch (this) {
            case ALWAYS -> true;
            // The creature-type cases compare other.m_6336_() with a MobType constant.
            case VS_UNDEAD -> other != null && other.m_6336_() == MobType.f_21641_;
            case VS_ARTHROPOD -> other != null && other.m_6336_() == MobType.f_21642_;
            case VS_ILLAGER -> other != null && other.m_6336_() == MobType.f_21643_;
            // A plain instanceof list, so a null other gives false.
            case VS_NETHER -> other instanceof AbstractPiglin
               || other instanceof Hoglin
               || other instanceof Zoglin
               || other instanceof Blaze
               || other instanceof Ghast
               || other instanceof WitherSkeleton
               || other instanceof MagmaCube
               || other instanceof ZombifiedPiglin;
            case VS_BOSSES -> other != null && Finishers.isBoss(other);
            case AT_NIGHT -> sky && !level.m_46461_();
            case IN_DAY -> sky && level.m_46461_();
            case IN_RAIN -> level.m_46758_(self.m_20183_());
            // The health cases compare m_21223_() with m_21233_(). At an m_21233_ of 20,
            // LOW_HEALTH needs below 10 and HIGH_HEALTH needs 18 or more; between the two, neither
            // holds.
            case LOW_HEALTH -> self.m_21223_() < self.m_21233_() * 0.5F;
            case HIGH_HEALTH -> self.m_21223_() >= self.m_21233_() * 0.9F;
            // TARGET_HURT uses the same half threshold on other, and TARGET_FRESH needs other's
            // m_21223_ at or above its m_21233_.
            case TARGET_HURT -> other != null && other.m_21223_() < other.m_21233_() * 0.5F;
            case TARGET_FRESH -> other != null && other.m_21223_() >= other.m_21233_();
            // AIRBORNE holds only when m_20096_, m_20069_ and m_6147_ are all false.
            case AIRBORNE -> !self.m_20096_() && !self.m_20069_() && !self.m_6147_();
            case SPRINTING -> self.m_20142_();
            case SNEAKING -> self.m_6144_();
            case IN_WATER -> self.m_20069_();
            // UNDERGROUND needs m_20186_() below 40 and m_45527_ false at self's m_20183_.
            case UNDERGROUND -> self.m_20186_() < 40.0 && !level.m_45527_(self.m_20183_());
            case IN_NETHER -> level.m_46472_() == Level.f_46429_;
            case IN_END -> level.m_46472_() == Level.f_46430_;
            // OUTNUMBERED counts Mob entities in self's m_20191_ box grown by 8 that are Enemy and
            // pass m_6084_; three or more qualifies.
            case OUTNUMBERED -> level.m_6443_(Mob.class, self.m_20191_().m_82400_(8.0), e -> e instanceof Enemy && e.m_6084_()).size() >= 3;
            case BACKSTAB -> other != null && behind(self, other);
            case FROM_FIRE -> source != null && source.m_269533_(DamageTypeTags.f_268745_);
            case FROM_FALL -> source != null && source.m_269533_(DamageTypeTags.f_268549_);
            case FROM_PROJECTILE -> source != null && source.m_269533_(DamageTypeTags.f_268524_);
            case FROM_EXPLOSION -> source != null && source.m_269533_(DamageTypeTags.f_268415_);
            // Besides the tag, FROM_MAGIC also accepts the DamageTypes entry tested by m_276093_.
            case FROM_MAGIC -> source != null && (source.m_269533_(DamageTypeTags.f_268731_) || source.m_276093_(DamageTypes.f_268493_));
            // TARGET_ARMORED needs other's m_21230_ at 10 or more. TARGET_LARGE, next, needs
            // m_20205_ of at least 1 or m_21233_ of at least 40.
            case TARGET_ARMORED -> other != null && other.m_21230_() >= 10;
            case TARGET_LARGE -> other != null && (other.m_20205_() >= 1.0F || other.m_21233_() >= 40.0F);
            // STANDING_STILL tests each of the two differences against 0.01, while MOVING tests
            // the sum of their squares against 0.01. The two are not complements. Differences of
            // 0.05 on both axes fail the first (0.05 is not below 0.01) and also the second (0.005
            // is not above 0.01).
            case STANDING_STILL -> Math.abs(self.m_20185_() - self.f_19854_) < 0.01 && Math.abs(self.m_20189_() - self.f_19856_) < 0.01;
            case MOVING -> (self.m_20185_() - self.f_19854_) * (self.m_20185_() - self.f_19854_) + (self.m_20189_() - self.f_19856_) * (self.m_20189_() - self.f_19856_) > 0.01;
            // Only a Mob can be unaware, so a target of any other type never counts.
            case TARGET_UNAWARE -> other instanceof Mob mob && mob.m_5448_() != self;
            // A distance between 6 and 20 satisfies neither FAR_TARGET nor NEAR_TARGET.
            case FAR_TARGET -> other != null && self.m_20270_(other) > 20.0F;
            case NEAR_TARGET -> other != null && self.m_20270_(other) < 6.0F;
            // True for the listed types, or for any non-null other with m_20096_ false and
            // m_20068_ true.
            case TARGET_FLYING -> other instanceof FlyingMob
               || other instanceof Blaze
               || other instanceof Vex
               || other instanceof EnderDragon
               || other instanceof Bat
               || other != null && !other.m_20096_() && other.m_20068_();
            case TARGET_IN_WATER -> other != null && other.m_20069_();
         };
      }

      /**
       * Compares a vector built from other's m_146908_ with the offset between the two m_20182_
       * values, scaled by (1, 0, 1). The result is true only if m_82556_ of the offset exceeds
       * 1.0E-4 and m_82526_ against the m_82541_ form of the offset is below -0.3. With &&, the
       * second part is skipped when the first fails.
       */
      private static boolean behind(Player self, LivingEntity other) {
         Vec3 facing = Vec3.m_82498_(0.0F, other.m_146908_());
         Vec3 to = self.m_20182_().m_82546_(other.m_20182_()).m_82542_(1.0, 0.0, 1.0);
         return to.m_82556_() > 1.0E-4 && facing.m_82526_(to.m_82541_()) < -0.3;
      }
   }

   /**
    * The tree kinds; each owns one entry in LAYOUTS and one case in enchantmentsFor.
    */
   public static enum Kind {
      DAGGER,
      SWORD,
      LONGSWORD,
      ZWEIHANDER,
      WARAXE,
      GAUNTLET,
      SHIELD,
      BUCKLER,
      BOW,
      SHORTBOW,
      LONGBOW,
      CROSSBOW,
      THROWING_AXE,
      AXE,
      CHAINMAIL,
      STUDDED,
      ARMOR,
      HEAVY_ARMOR,
      TRIDENT;

      /**
       * Lower-case name, the same form missingEnchantments uses to build LAST keys.
       */
      public String id() {
         return this.name().toLowerCase(Locale.ROOT);
      }

      /**
       * Returns the finished, collapsed node list, in which indices are the node ids used by
       * parent fields and headOf. Calling this initialises SkillTree if it has not been
       * initialised yet.
       */
      public List<SkillTree.Node> nodes() {
         return SkillTree.LAYOUTS.get(this);
      }
   }

   /**
    * One tree node. column and row are drawing coordinates, NaN for hidden nodes, and parent is an
    * index into the same list. step counts from 1 within its upgrade (0 for the root), depth
    * drives cost, and enchantment is set only on ENCHANTMENT nodes.
    */
   public record Node(
      float column,
      float row,
      int parent,
      @Nullable SkillTree.Upgrade upgrade,
      int step,
      int depth,
      @Nullable ResourceLocation enchantment
   ) {
      /**
       * In the built layouts only the root has a negative parent; nodes hidden by remap or
       * collapse get parent 0 or a head index.
       */
      public boolean root() {
         return this.parent < 0;
      }

      /**
       * A node with no position; it hangs off another node instead of having a spot of its own.
       */
      public boolean hidden() {
         // NaN is unequal even to itself, so isNaN is the test; row is always set to NaN together
         // with column.
         return Float.isNaN(this.column);
      }

      /**
       * True for enchantment unlocks and for upgrades that grant enchantments.
       */
      public boolean global() {
         return this.upgrade != null && this.upgrade.global();
      }

      /**
       * An enchantment node yields its single id, other nodes yield the ids their upgrade grants,
       * and the root yields an empty list.
       */
      public List<ResourceLocation> enchantments() {
         if (this.enchantment != null) {
            return List.of(this.enchantment);
         } else {
            return this.upgrade == null ? List.of() : this.upgrade.enchantments;
         }
      }
   }

   /**
    * The stat that a filler or conditional upgrade raises by perStep for each step.
    */
   public static enum Stat {
      DAMAGE,
      CRIT,
      LIFESTEAL,
      STAMINA,
      DRAW,
      ATTACK_SPEED,
      ARMOR,
      TOUGHNESS,
      HEALTH,
      MOVE,
      KNOCKBACK,
      RESIST;
   }

   /**
    * Every upgrade of every kind, in three roles set by the constructor used. Plain upgrades,
    * which may grant enchantments, fill hand-laid tree or grid cells. Stat upgrades without a
    * condition are the fillers. Stat upgrades with a condition and an icon are fresh and take
    * surplus spots in collapse. steps must equal the node count the layout gives each upgrade, or
    * class initialisation fails.
    */
   public static enum Upgrade {
      /**
       * In the dagger grid, QUICKSILVER and BURGLARY each have five letters, matching their 5
       * steps, and WITHOUT_TRACES has three.
       */
      WITHOUT_TRACES(SkillTree.Kind.DAGGER, 3),
      QUICKSILVER(SkillTree.Kind.DAGGER, 5),
      CHOREOGRAPHY(SkillTree.Kind.DAGGER, 1),
      NINJA(SkillTree.Kind.DAGGER, 1),
      SHADOWY_STRIKE(SkillTree.Kind.DAGGER, 1),
      BURGLARY(SkillTree.Kind.DAGGER, 5),
      QUICK_JAB(SkillTree.Kind.DAGGER, 1),
      /**
       * An upgrade given enchantment ids is global: its cells become filler cells in the placed
       * grid, and the ids it grants drop out of the kind's missing list.
       */
      SPEED_THIEF(SkillTree.Kind.DAGGER, 1, "bowbash:tempo_theft"),
      WHET_STONE(SkillTree.Kind.DAGGER, 1, "minecraft:sharpness"),
      RELIQUARIES(SkillTree.Kind.DAGGER, 1, "minecraft:mending"),
      GUIDED_STRIKE(SkillTree.Kind.SWORD, 1),
      FIERY_FATE(SkillTree.Kind.SWORD, 1, "minecraft:fire_aspect"),
      ARACHNOPHOBIA(SkillTree.Kind.SWORD, 1, "minecraft:bane_of_arthropods"),
      BLOOD_AND_TEARS(SkillTree.Kind.SWORD, 1, "minecraft:mending", "minecraft:sharpness"),
      GALES(SkillTree.Kind.SWORD, 1),
      CONTINUOUS_BLOWS(SkillTree.Kind.SWORD, 1),
      FOCUS(SkillTree.Kind.SWORD, 1),
      ELDRITCH_KNIGHT(SkillTree.Kind.SWORD, 1),
      COUP_DE_GRACE(SkillTree.Kind.SWORD, 1),
      BALANCE(SkillTree.Kind.SWORD, 2),
      OL_RELIABLE(SkillTree.Kind.SWORD, 3),
      WILLPOWER(SkillTree.Kind.SWORD, 5),
      DEFENSIVE(SkillTree.Kind.LONGSWORD, 1),
      CASTLE(SkillTree.Kind.LONGSWORD, 3),
      EXCALIBUR(SkillTree.Kind.LONGSWORD, 1),
      BROAD_BLADE(SkillTree.Kind.LONGSWORD, 2),
      RAVAGE(SkillTree.Kind.LONGSWORD, 1),
      SHINING_ARMOR(SkillTree.Kind.LONGSWORD, 2),
      TOWERING(SkillTree.Kind.LONGSWORD, 1),
      ZEALOT(SkillTree.Kind.LONGSWORD, 1, "minecraft:smite", "minecraft:bane_of_arthropods"),
      GREATBLADE(SkillTree.Kind.LONGSWORD, 1),
      ABSOLUTION(SkillTree.Kind.LONGSWORD, 1, "minecraft:sharpness"),
      HOLY_PURPOSE(SkillTree.Kind.LONGSWORD, 1, "minecraft:mending"),
      METALLIC_TORCH(SkillTree.Kind.LONGSWORD, 1, "minecraft:fire_aspect"),
      BIGGER_THEY_ARE(SkillTree.Kind.LONGSWORD, 1),
      OVERESTIMATION(SkillTree.Kind.ZWEIHANDER, 3),
      WIND_COLUMN(SkillTree.Kind.ZWEIHANDER, 1),
      EXPERT_CRAFTSMANSHIP(SkillTree.Kind.ZWEIHANDER, 1, "minecraft:sharpness"),
      BFG(SkillTree.Kind.ZWEIHANDER, 3),
      TITANFALL(SkillTree.Kind.ZWEIHANDER, 1),
      FRIGHTEN(SkillTree.Kind.ZWEIHANDER, 1),
      DIZZYING(SkillTree.Kind.ZWEIHANDER, 1, "bowbash:momentum"),
      SUPERCRITICAL(SkillTree.Kind.ZWEIHANDER, 1),
      BIGGER_BLADE(SkillTree.Kind.ZWEIHANDER, 4),
      UNPARALLELLED(SkillTree.Kind.ZWEIHANDER, 1),
      FRUGAL_REFORGING(SkillTree.Kind.ZWEIHANDER, 1, "minecraft:mending"),
      UNWIELDY_BLADE(SkillTree.Kind.ZWEIHANDER, 1),
      UNBLOCKABLE(SkillTree.Kind.ZWEIHANDER, 1),
      MAKE_WAY(SkillTree.Kind.ZWEIHANDER, 1),
      BLOODLUST(SkillTree.Kind.WARAXE, 3),
      FRENZY(SkillTree.Kind.WARAXE, 3),
      RECKLESS(SkillTree.Kind.WARAXE, 2),
      HEAVY_HEAD(SkillTree.Kind.WARAXE, 3),
      WAR_CRY(SkillTree.Kind.WARAXE, 1),
      BLOODTHIRST(SkillTree.Kind.WARAXE, 2),
      CLEAVE(SkillTree.Kind.WARAXE, 1),
      QUICK_HANDS(SkillTree.Kind.GAUNTLET, 4),
      IRON_KNUCKLES(SkillTree.Kind.GAUNTLET, 2),
      PLATED(SkillTree.Kind.GAUNTLET, 3),
      FLURRY(SkillTree.Kind.GAUNTLET, 2),
      COUNTERPUNCH(SkillTree.Kind.GAUNTLET, 1),
      SECOND_WIND(SkillTree.Kind.GAUNTLET, 1),
      UNDERTOW(SkillTree.Kind.GAUNTLET, 1),
      AEGIS(SkillTree.Kind.SHIELD, 1),
      WIDE_WARD(SkillTree.Kind.SHIELD, 3),
      BULWARK(SkillTree.Kind.SHIELD, 3),
      STALWART(SkillTree.Kind.SHIELD, 3),
      SHIELD_BASH(SkillTree.Kind.SHIELD, 2),
      QUICK_RAISE(SkillTree.Kind.SHIELD, 2),
      RALLY(SkillTree.Kind.SHIELD, 2),
      BASTION(SkillTree.Kind.SHIELD, 2),
      RIPOSTE(SkillTree.Kind.BUCKLER, 2),
      TIMING(SkillTree.Kind.BUCKLER, 3),
      DEFLECTION(SkillTree.Kind.BUCKLER, 3),
      STAGGER(SkillTree.Kind.BUCKLER, 2),
      LIGHT_FOOTED(SkillTree.Kind.BUCKLER, 2),
      RETURN_TO_SENDER(SkillTree.Kind.BUCKLER, 1),
      EXTRA_LOCK(SkillTree.Kind.BOW, 2),
      STEADY_DRAW(SkillTree.Kind.BOW, 2),
      SUSPENSION(SkillTree.Kind.BOW, 2),
      STACKED_VOLLEY(SkillTree.Kind.BOW, 2),
      SWARM(SkillTree.Kind.SHORTBOW, 2),
      RUSH_HOUR(SkillTree.Kind.SHORTBOW, 2),
      NIMBLE(SkillTree.Kind.SHORTBOW, 2),
      QUICKDRAW(SkillTree.Kind.SHORTBOW, 2),
      BANK_SHOT(SkillTree.Kind.LONGBOW, 3),
      GIANT_SLAYER(SkillTree.Kind.LONGBOW, 3),
      ENDURANCE(SkillTree.Kind.LONGBOW, 3),
      EAGLE_EYE(SkillTree.Kind.LONGBOW, 2),
      HEAVY_BOLTS(SkillTree.Kind.CROSSBOW, 3),
      SHRAPNEL(SkillTree.Kind.CROSSBOW, 3),
      BLAST_RADIUS(SkillTree.Kind.CROSSBOW, 2),
      STEADY_AIM(SkillTree.Kind.CROSSBOW, 2),
      RICOCHET(SkillTree.Kind.THROWING_AXE, 3),
      KEEN_EDGE(SkillTree.Kind.THROWING_AXE, 2),
      BOOMERANG(SkillTree.Kind.THROWING_AXE, 2),
      BERSERKER(SkillTree.Kind.THROWING_AXE, 1),
      FAST_HANDS(SkillTree.Kind.THROWING_AXE, 3),
      HONED_EDGE(SkillTree.Kind.AXE, 3),
      HEADSMAN(SkillTree.Kind.AXE, 1),
      LUMBERJACK(SkillTree.Kind.AXE, 3),
      TIMBER(SkillTree.Kind.AXE, 1),
      WOODPILE(SkillTree.Kind.AXE, 2),
      LINKED_RINGS(SkillTree.Kind.CHAINMAIL, 3),
      LIGHT_WEAVE(SkillTree.Kind.CHAINMAIL, 3),
      SECOND_BREATH(SkillTree.Kind.CHAINMAIL, 2),
      FLEXIBLE(SkillTree.Kind.CHAINMAIL, 2),
      SIDESTEP(SkillTree.Kind.CHAINMAIL, 4),
      RIVETED(SkillTree.Kind.STUDDED, 3),
      PADDING(SkillTree.Kind.STUDDED, 2),
      SUPPLE(SkillTree.Kind.STUDDED, 1),
      BARBED(SkillTree.Kind.STUDDED, 2),
      CUSHIONED(SkillTree.Kind.STUDDED, 2),
      SLIP_AWAY(SkillTree.Kind.STUDDED, 4),
      REINFORCED(SkillTree.Kind.ARMOR, 3),
      VALOR(SkillTree.Kind.ARMOR, 3),
      TEMPERED(SkillTree.Kind.ARMOR, 2),
      STEADY(SkillTree.Kind.ARMOR, 2),
      FORTRESS(SkillTree.Kind.HEAVY_ARMOR, 3),
      IRONHIDE(SkillTree.Kind.HEAVY_ARMOR, 3),
      ANCHORED(SkillTree.Kind.HEAVY_ARMOR, 2),
      SHOCK_ABSORBERS(SkillTree.Kind.HEAVY_ARMOR, 2),
      KEEN_PRONGS(SkillTree.Kind.TRIDENT, 3),
      WHIRLPOOL(SkillTree.Kind.TRIDENT, 2),
      TIDAL_FORCE(SkillTree.Kind.TRIDENT, 2),
      SEAFARER(SkillTree.Kind.TRIDENT, 3),
      STORMCALLER(SkillTree.Kind.TRIDENT, 1),
      DEEP_DIVER(SkillTree.Kind.TRIDENT, 2),
      /**
       * Fillers: a stat and no condition. For each kind their steps must add up to the placed
       * grid's unlock cells plus its global legend cells; for the dagger, 5 + 4 + 4 = 13.
       */
      SERRATED(SkillTree.Kind.DAGGER, 5, SkillTree.Stat.DAMAGE, 0.03F),
      LIGHTFOOT(SkillTree.Kind.DAGGER, 4, SkillTree.Stat.MOVE, 0.02F),
      KEEN_INSTINCT(SkillTree.Kind.DAGGER, 4, SkillTree.Stat.CRIT, 0.05F),
      SWORDSMANSHIP(SkillTree.Kind.SWORD, 4, SkillTree.Stat.DAMAGE, 0.03F),
      FLOURISH(SkillTree.Kind.SWORD, 4, SkillTree.Stat.ATTACK_SPEED, 0.03F),
      DUELIST_STANCE(SkillTree.Kind.SWORD, 3, SkillTree.Stat.ARMOR, 1.0F),
      KNIGHTS_RESOLVE(SkillTree.Kind.LONGSWORD, 4, SkillTree.Stat.HEALTH, 1.0F),
      CRUSADER(SkillTree.Kind.LONGSWORD, 4, SkillTree.Stat.DAMAGE, 0.03F),
      VANGUARD(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.KNOCKBACK, 0.05F),
      MOUNTAIN_SPLITTER(SkillTree.Kind.ZWEIHANDER, 5, SkillTree.Stat.DAMAGE, 0.03F),
      IRON_WILL(SkillTree.Kind.ZWEIHANDER, 4, SkillTree.Stat.STAMINA, 0.03F),
      COLOSSUS(SkillTree.Kind.ZWEIHANDER, 4, SkillTree.Stat.HEALTH, 1.0F),
      GORE(SkillTree.Kind.WARAXE, 4, SkillTree.Stat.DAMAGE, 0.03F),
      SAVAGERY(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.LIFESTEAL, 0.02F),
      BATTLE_HARDENED(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.ARMOR, 1.0F),
      BRAWLER(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.03F),
      FOOTWORK(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.MOVE, 0.02F),
      GUARD_UP(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.ARMOR, 1.0F),
      SHIELDWALL(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.KNOCKBACK, 0.05F),
      SWIFT_GUARD(SkillTree.Kind.BUCKLER, 3, SkillTree.Stat.MOVE, 0.02F),
      FLETCHER(SkillTree.Kind.BOW, 4, SkillTree.Stat.DAMAGE, 0.03F),
      TAUT_STRING(SkillTree.Kind.BOW, 3, SkillTree.Stat.DRAW, 0.03F),
      SKIRMISHER(SkillTree.Kind.SHORTBOW, 4, SkillTree.Stat.MOVE, 0.02F),
      SHARP_TIPS(SkillTree.Kind.SHORTBOW, 3, SkillTree.Stat.DAMAGE, 0.03F),
      HEAVY_STRING(SkillTree.Kind.LONGBOW, 4, SkillTree.Stat.DAMAGE, 0.03F),
      DEADEYE(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DRAW, 0.03F),
      HEAVY_STOCK(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.DAMAGE, 0.03F),
      BRACED(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.KNOCKBACK, 0.05F),
      WELL_BALANCED(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.DAMAGE, 0.03F),
      LIGHT_GRIP(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.STAMINA, 0.03F),
      SHARPENED(SkillTree.Kind.AXE, 3, SkillTree.Stat.DAMAGE, 0.03F),
      FORESTER(SkillTree.Kind.AXE, 3, SkillTree.Stat.MOVE, 0.02F),
      BRUTE(SkillTree.Kind.AXE, 3, SkillTree.Stat.ATTACK_SPEED, 0.03F),
      ENDURING(SkillTree.Kind.CHAINMAIL, 6, SkillTree.Stat.STAMINA, 0.01F),
      RINGMAIL(SkillTree.Kind.CHAINMAIL, 5, SkillTree.Stat.ARMOR, 0.5F),
      LIGHTSTEP(SkillTree.Kind.CHAINMAIL, 5, SkillTree.Stat.MOVE, 0.01F),
      HARDENED_LEATHER(SkillTree.Kind.STUDDED, 6, SkillTree.Stat.ARMOR, 0.5F),
      WOVEN_STRENGTH(SkillTree.Kind.STUDDED, 5, SkillTree.Stat.HEALTH, 0.5F),
      TRAILWISE(SkillTree.Kind.STUDDED, 5, SkillTree.Stat.STAMINA, 0.01F),
      GUARDIAN(SkillTree.Kind.ARMOR, 6, SkillTree.Stat.ARMOR, 0.5F),
      MIGHT(SkillTree.Kind.ARMOR, 5, SkillTree.Stat.DAMAGE, 0.01F),
      POISE(SkillTree.Kind.ARMOR, 5, SkillTree.Stat.KNOCKBACK, 0.02F),
      IMMOVABLE(SkillTree.Kind.HEAVY_ARMOR, 6, SkillTree.Stat.KNOCKBACK, 0.03F),
      STONEWALL(SkillTree.Kind.HEAVY_ARMOR, 5, SkillTree.Stat.TOUGHNESS, 0.5F),
      VITALITY(SkillTree.Kind.HEAVY_ARMOR, 5, SkillTree.Stat.HEALTH, 1.0F),
      // Conditional stat upgrades.
      DAGGER_GRAVE_BANE(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:bone"),
      /**
       * The dagger's conditional upgrades number 20, matching its 20 surplus spots after remap.
       * Each gets one visible spot plus steps - 1 hidden nodes.
       */
      DAGGER_VERMIN_BANE(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:spider_eye"),
      DAGGER_RAIDERS_BANE(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:emerald"),
      DAGGER_HELLBANE(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:blaze_powder"),
      DAGGER_TITANBREAKER(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.VS_BOSSES, "minecraft:nether_star"),
      DAGGER_MOONLIT(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:clock"),
      DAGGER_SUNLIT(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:sunflower"),
      DAGGER_STORMBORN(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_RAIN, "minecraft:lightning_rod"),
      DAGGER_DESPERATION(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:redstone"),
      DAGGER_COMPOSURE(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.HIGH_HEALTH, "minecraft:apple"),
      DAGGER_BLOODSCENT(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_HURT, "minecraft:red_dye"),
      DAGGER_OPENING_BLOW(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_FRESH, "minecraft:target"),
      DAGGER_SKYFALL(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.AIRBORNE, "minecraft:feather"),
      DAGGER_AMBUSH(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.07F, SkillTree.Condition.TARGET_UNAWARE, "minecraft:sculk_sensor"),
      DAGGER_SILENT_STRIKE(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.SNEAKING, "minecraft:ink_sac"),
      DAGGER_HIT_AND_RUN(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.MOVING, "minecraft:leather_boots"),
      DAGGER_DEEPDELVER(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:deepslate"),
      DAGGER_NETHERBORN(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:netherrack"),
      DAGGER_VOIDBORN(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_END, "minecraft:end_stone"),
      DAGGER_BACKSTABBER(SkillTree.Kind.DAGGER, 3, SkillTree.Stat.DAMAGE, 0.08F, SkillTree.Condition.BACKSTAB, "minecraft:iron_sword"),
      SWORD_MOONLIT(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:clock"),
      SWORD_SUNLIT(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:sunflower"),
      SWORD_STORMBORN(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_RAIN, "minecraft:lightning_rod"),
      SWORD_DESPERATION(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:redstone"),
      SWORD_COMPOSURE(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.HIGH_HEALTH, "minecraft:apple"),
      SWORD_BLOODSCENT(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_HURT, "minecraft:red_dye"),
      SWORD_OPENING_BLOW(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_FRESH, "minecraft:target"),
      SWORD_SKYFALL(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.AIRBORNE, "minecraft:feather"),
      SWORD_CHARGING_STRIKE(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.SPRINTING, "minecraft:sugar"),
      SWORD_ARMOR_BREAKER(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.TARGET_ARMORED, "minecraft:iron_chestplate"),
      SWORD_GRAVE_BANE(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:bone"),
      SWORD_DEEPDELVER(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:deepslate"),
      SWORD_NETHERBORN(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:netherrack"),
      SWORD_VOIDBORN(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_END, "minecraft:end_stone"),
      SWORD_AGAINST_THE_TIDE(SkillTree.Kind.SWORD, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.OUTNUMBERED, "minecraft:iron_bars"),
      LONGSWORD_BLOODSCENT(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_HURT, "minecraft:red_dye"),
      LONGSWORD_OPENING_BLOW(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_FRESH, "minecraft:target"),
      LONGSWORD_SKYFALL(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.AIRBORNE, "minecraft:feather"),
      LONGSWORD_CHARGING_STRIKE(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.SPRINTING, "minecraft:sugar"),
      LONGSWORD_ARMOR_BREAKER(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.TARGET_ARMORED, "minecraft:iron_chestplate"),
      LONGSWORD_GIANTS_BANE(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_LARGE, "minecraft:iron_block"),
      LONGSWORD_DEEPDELVER(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:deepslate"),
      LONGSWORD_NETHERBORN(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:netherrack"),
      LONGSWORD_VOIDBORN(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_END, "minecraft:end_stone"),
      LONGSWORD_AGAINST_THE_TIDE(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.OUTNUMBERED, "minecraft:iron_bars"),
      LONGSWORD_PLANTED_STANCE(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.STANDING_STILL, "minecraft:anvil"),
      LONGSWORD_PLUNGING_CRITS(SkillTree.Kind.LONGSWORD, 3, SkillTree.Stat.CRIT, 0.08F, SkillTree.Condition.AIRBORNE, "minecraft:phantom_membrane"),
      ZWEIHANDER_ARMOR_BREAKER(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.TARGET_ARMORED, "minecraft:iron_chestplate"),
      ZWEIHANDER_DEEPDELVER(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:deepslate"),
      ZWEIHANDER_NETHERBORN(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:netherrack"),
      ZWEIHANDER_VOIDBORN(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_END, "minecraft:end_stone"),
      ZWEIHANDER_AGAINST_THE_TIDE(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.OUTNUMBERED, "minecraft:iron_bars"),
      ZWEIHANDER_GIANTS_BANE(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_LARGE, "minecraft:iron_block"),
      ZWEIHANDER_PLUNGING_CRITS(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.CRIT, 0.08F, SkillTree.Condition.AIRBORNE, "minecraft:phantom_membrane"),
      ZWEIHANDER_PLANTED_STANCE(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.STANDING_STILL, "minecraft:anvil"),
      ZWEIHANDER_BLOODIED_LEECH(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.LIFESTEAL, 0.02F, SkillTree.Condition.LOW_HEALTH, "minecraft:beetroot"),
      ZWEIHANDER_NIGHTFEEDER(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.LIFESTEAL, 0.02F, SkillTree.Condition.AT_NIGHT, "minecraft:glow_berries"),
      ZWEIHANDER_GRAVE_BANE(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:bone"),
      ZWEIHANDER_VERMIN_BANE(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:spider_eye"),
      ZWEIHANDER_RAIDERS_BANE(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:emerald"),
      ZWEIHANDER_HELLBANE(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:blaze_powder"),
      ZWEIHANDER_TITANBREAKER(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.VS_BOSSES, "minecraft:nether_star"),
      ZWEIHANDER_MOONLIT(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:clock"),
      ZWEIHANDER_SUNLIT(SkillTree.Kind.ZWEIHANDER, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:sunflower"),
      WARAXE_ARMOR_BREAKER(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.TARGET_ARMORED, "minecraft:iron_chestplate"),
      WARAXE_PLUNGING_CRITS(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.CRIT, 0.08F, SkillTree.Condition.AIRBORNE, "minecraft:phantom_membrane"),
      WARAXE_GIANTS_BANE(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_LARGE, "minecraft:iron_block"),
      WARAXE_BLOODIED_LEECH(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.LIFESTEAL, 0.02F, SkillTree.Condition.LOW_HEALTH, "minecraft:beetroot"),
      WARAXE_NIGHTFEEDER(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.LIFESTEAL, 0.02F, SkillTree.Condition.AT_NIGHT, "minecraft:glow_berries"),
      WARAXE_GRAVE_BANE(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:bone"),
      WARAXE_VERMIN_BANE(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:spider_eye"),
      WARAXE_RAIDERS_BANE(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:emerald"),
      WARAXE_HELLBANE(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:blaze_powder"),
      WARAXE_TITANBREAKER(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.VS_BOSSES, "minecraft:nether_star"),
      WARAXE_MOONLIT(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:clock"),
      WARAXE_SUNLIT(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:sunflower"),
      WARAXE_STORMBORN(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_RAIN, "minecraft:lightning_rod"),
      WARAXE_DESPERATION(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:redstone"),
      WARAXE_COMPOSURE(SkillTree.Kind.WARAXE, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.HIGH_HEALTH, "minecraft:apple"),
      GAUNTLET_GRAVE_BANE(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:bone"),
      GAUNTLET_VERMIN_BANE(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:spider_eye"),
      GAUNTLET_RAIDERS_BANE(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:emerald"),
      GAUNTLET_HELLBANE(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:blaze_powder"),
      GAUNTLET_TITANBREAKER(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.VS_BOSSES, "minecraft:nether_star"),
      GAUNTLET_MOONLIT(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:clock"),
      GAUNTLET_SUNLIT(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:sunflower"),
      GAUNTLET_STORMBORN(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_RAIN, "minecraft:lightning_rod"),
      GAUNTLET_DESPERATION(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:redstone"),
      GAUNTLET_COMPOSURE(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.HIGH_HEALTH, "minecraft:apple"),
      GAUNTLET_BLOODSCENT(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_HURT, "minecraft:red_dye"),
      GAUNTLET_OPENING_BLOW(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_FRESH, "minecraft:target"),
      GAUNTLET_SKYFALL(SkillTree.Kind.GAUNTLET, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.AIRBORNE, "minecraft:feather"),
      SHIELD_HEXWARD(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_MAGIC, "minecraft:fermented_spider_eye"),
      SHIELD_GRAVE_WARD(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:rotten_flesh"),
      SHIELD_VERMIN_WARD(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:cobweb"),
      SHIELD_RAIDER_WARD(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:crossbow"),
      SHIELD_HELLWARD(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:nether_wart"),
      SHIELD_TITANGUARD(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_BOSSES, "minecraft:obsidian"),
      SHIELD_LAST_BASTION(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:shield"),
      SHIELD_IMMOVABLE_OBJECT(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.STANDING_STILL, "minecraft:obsidian"),
      SHIELD_NIGHTWATCH(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:lantern"),
      SHIELD_DAYWATCH(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:torch"),
      SHIELD_FIREWARD(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_FIRE, "minecraft:magma_cream"),
      SHIELD_NETHER_HARDENED(SkillTree.Kind.SHIELD, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:crimson_fungus"),
      BUCKLER_TITANGUARD(SkillTree.Kind.BUCKLER, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_BOSSES, "minecraft:obsidian"),
      BUCKLER_LAST_BASTION(SkillTree.Kind.BUCKLER, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:shield"),
      BUCKLER_LOW_PROFILE(SkillTree.Kind.BUCKLER, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.SNEAKING, "minecraft:leather"),
      BUCKLER_NIGHTWATCH(SkillTree.Kind.BUCKLER, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:lantern"),
      BUCKLER_DAYWATCH(SkillTree.Kind.BUCKLER, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:torch"),
      BUCKLER_TIDEGUARD(SkillTree.Kind.BUCKLER, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.IN_WATER, "minecraft:nautilus_shell"),
      BUCKLER_NETHER_HARDENED(SkillTree.Kind.BUCKLER, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:crimson_fungus"),
      BUCKLER_VOID_HARDENED(SkillTree.Kind.BUCKLER, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.IN_END, "minecraft:chorus_fruit"),
      BUCKLER_EVASIVE_FOOTWORK(SkillTree.Kind.BUCKLER, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.MOVING, "minecraft:rabbit_hide"),
      BOW_LONG_SHOT(SkillTree.Kind.BOW, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.FAR_TARGET, "minecraft:spyglass"),
      BOW_DEEPDELVER(SkillTree.Kind.BOW, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:deepslate"),
      BOW_NETHERBORN(SkillTree.Kind.BOW, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:netherrack"),
      BOW_VOIDBORN(SkillTree.Kind.BOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_END, "minecraft:end_stone"),
      BOW_SKYBREAKER(SkillTree.Kind.BOW, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.TARGET_FLYING, "minecraft:phantom_membrane"),
      BOW_GRAVE_BANE(SkillTree.Kind.BOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:bone"),
      BOW_VERMIN_BANE(SkillTree.Kind.BOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:spider_eye"),
      BOW_RAIDERS_BANE(SkillTree.Kind.BOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:emerald"),
      BOW_HELLBANE(SkillTree.Kind.BOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:blaze_powder"),
      SHORTBOW_AMBUSH(SkillTree.Kind.SHORTBOW, 3, SkillTree.Stat.DAMAGE, 0.07F, SkillTree.Condition.TARGET_UNAWARE, "minecraft:sculk_sensor"),
      SHORTBOW_HIT_AND_RUN(SkillTree.Kind.SHORTBOW, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.MOVING, "minecraft:leather_boots"),
      SHORTBOW_NIGHT_CRITS(SkillTree.Kind.SHORTBOW, 3, SkillTree.Stat.CRIT, 0.06F, SkillTree.Condition.AT_NIGHT, "minecraft:black_dye"),
      SHORTBOW_CLOSE_QUARTERS(SkillTree.Kind.SHORTBOW, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.NEAR_TARGET, "minecraft:tripwire_hook"),
      SHORTBOW_SKYBREAKER(SkillTree.Kind.SHORTBOW, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.TARGET_FLYING, "minecraft:phantom_membrane"),
      SHORTBOW_GRAVE_BANE(SkillTree.Kind.SHORTBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:bone"),
      SHORTBOW_VERMIN_BANE(SkillTree.Kind.SHORTBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:spider_eye"),
      SHORTBOW_RAIDERS_BANE(SkillTree.Kind.SHORTBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:emerald"),
      SHORTBOW_HELLBANE(SkillTree.Kind.SHORTBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:blaze_powder"),
      LONGBOW_GRAVE_BANE(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:bone"),
      LONGBOW_VERMIN_BANE(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:spider_eye"),
      LONGBOW_RAIDERS_BANE(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:emerald"),
      LONGBOW_HELLBANE(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:blaze_powder"),
      LONGBOW_TITANBREAKER(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.VS_BOSSES, "minecraft:nether_star"),
      LONGBOW_MOONLIT(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:clock"),
      LONGBOW_SUNLIT(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:sunflower"),
      LONGBOW_STORMBORN(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_RAIN, "minecraft:lightning_rod"),
      LONGBOW_DESPERATION(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:redstone"),
      LONGBOW_COMPOSURE(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.HIGH_HEALTH, "minecraft:apple"),
      LONGBOW_BLOODSCENT(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_HURT, "minecraft:red_dye"),
      LONGBOW_OPENING_BLOW(SkillTree.Kind.LONGBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_FRESH, "minecraft:target"),
      CROSSBOW_MOONLIT(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:clock"),
      CROSSBOW_SUNLIT(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:sunflower"),
      CROSSBOW_STORMBORN(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_RAIN, "minecraft:lightning_rod"),
      CROSSBOW_DESPERATION(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:redstone"),
      CROSSBOW_COMPOSURE(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.HIGH_HEALTH, "minecraft:apple"),
      CROSSBOW_BLOODSCENT(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_HURT, "minecraft:red_dye"),
      CROSSBOW_OPENING_BLOW(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_FRESH, "minecraft:target"),
      CROSSBOW_ARMOR_BREAKER(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.TARGET_ARMORED, "minecraft:iron_chestplate"),
      CROSSBOW_GIANTS_BANE(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_LARGE, "minecraft:iron_block"),
      CROSSBOW_PLANTED_STANCE(SkillTree.Kind.CROSSBOW, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.STANDING_STILL, "minecraft:anvil"),
      THROWING_AXE_BLOODSCENT(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_HURT, "minecraft:red_dye"),
      THROWING_AXE_OPENING_BLOW(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.TARGET_FRESH, "minecraft:target"),
      THROWING_AXE_SKYFALL(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.AIRBORNE, "minecraft:feather"),
      THROWING_AXE_AMBUSH(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.DAMAGE, 0.07F, SkillTree.Condition.TARGET_UNAWARE, "minecraft:sculk_sensor"),
      THROWING_AXE_SILENT_STRIKE(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.SNEAKING, "minecraft:ink_sac"),
      THROWING_AXE_HIT_AND_RUN(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.MOVING, "minecraft:leather_boots"),
      THROWING_AXE_DEEPDELVER(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:deepslate"),
      THROWING_AXE_NETHERBORN(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:netherrack"),
      THROWING_AXE_VOIDBORN(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_END, "minecraft:end_stone"),
      THROWING_AXE_GRAVE_BANE(SkillTree.Kind.THROWING_AXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:bone"),
      AXE_ARMOR_BREAKER(SkillTree.Kind.AXE, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.TARGET_ARMORED, "minecraft:iron_chestplate"),
      AXE_DEEPDELVER(SkillTree.Kind.AXE, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:deepslate"),
      AXE_NETHERBORN(SkillTree.Kind.AXE, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:netherrack"),
      AXE_VOIDBORN(SkillTree.Kind.AXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_END, "minecraft:end_stone"),
      AXE_AGAINST_THE_TIDE(SkillTree.Kind.AXE, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.OUTNUMBERED, "minecraft:iron_bars"),
      AXE_VERMIN_BANE(SkillTree.Kind.AXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:spider_eye"),
      AXE_PLUNGING_CRITS(SkillTree.Kind.AXE, 3, SkillTree.Stat.CRIT, 0.08F, SkillTree.Condition.AIRBORNE, "minecraft:phantom_membrane"),
      AXE_RAIDERS_BANE(SkillTree.Kind.AXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:emerald"),
      AXE_BLOODIED_LEECH(SkillTree.Kind.AXE, 3, SkillTree.Stat.LIFESTEAL, 0.02F, SkillTree.Condition.LOW_HEALTH, "minecraft:beetroot"),
      AXE_NIGHTFEEDER(SkillTree.Kind.AXE, 3, SkillTree.Stat.LIFESTEAL, 0.02F, SkillTree.Condition.AT_NIGHT, "minecraft:glow_berries"),
      AXE_GRAVE_BANE(SkillTree.Kind.AXE, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:bone"),
      CHAINMAIL_CAVE_HARDENED(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:cobblestone"),
      /**
       * Entries with ALWAYS are still fresh, because the constructor form sets fresh, not the
       * condition.
       */
      CHAINMAIL_TOUGHENED(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.02F, SkillTree.Condition.ALWAYS, "minecraft:scute"),
      CHAINMAIL_HEARTY(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.HEALTH, 1.0F, SkillTree.Condition.ALWAYS, "minecraft:golden_carrot"),
      CHAINMAIL_REINFORCED_PLATES(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.ARMOR, 0.5F, SkillTree.Condition.ALWAYS, "minecraft:iron_ingot"),
      CHAINMAIL_FLEETFOOT(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.MOVE, 0.02F, SkillTree.Condition.ALWAYS, "minecraft:rabbit_foot"),
      CHAINMAIL_ROOTED(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.KNOCKBACK, 0.05F, SkillTree.Condition.ALWAYS, "minecraft:oak_log"),
      CHAINMAIL_STEADY_BREATH(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.STAMINA, 0.02F, SkillTree.Condition.ALWAYS, "minecraft:potion"),
      CHAINMAIL_TEMPERED_CORE(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.TOUGHNESS, 0.5F, SkillTree.Condition.ALWAYS, "minecraft:diamond"),
      CHAINMAIL_FIREWARD(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_FIRE, "minecraft:magma_cream"),
      CHAINMAIL_SOFT_LANDING(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.08F, SkillTree.Condition.FROM_FALL, "minecraft:slime_ball"),
      CHAINMAIL_ARROWGUARD(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.FROM_PROJECTILE, "minecraft:arrow"),
      CHAINMAIL_BLASTGUARD(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_EXPLOSION, "minecraft:tnt"),
      CHAINMAIL_HEXWARD(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_MAGIC, "minecraft:fermented_spider_eye"),
      CHAINMAIL_GRAVE_WARD(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:rotten_flesh"),
      CHAINMAIL_VERMIN_WARD(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:cobweb"),
      CHAINMAIL_RAIDER_WARD(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:crossbow"),
      CHAINMAIL_HELLWARD(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:nether_wart"),
      CHAINMAIL_TITANGUARD(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_BOSSES, "minecraft:obsidian"),
      CHAINMAIL_LAST_BASTION(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:shield"),
      CHAINMAIL_TIDEGUARD(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.IN_WATER, "minecraft:nautilus_shell"),
      CHAINMAIL_NIGHTWATCH(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:lantern"),
      CHAINMAIL_DAYWATCH(SkillTree.Kind.CHAINMAIL, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:torch"),
      STUDDED_EVASIVE_FOOTWORK(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.MOVING, "minecraft:rabbit_hide"),
      STUDDED_STEADY_BREATH(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.STAMINA, 0.02F, SkillTree.Condition.ALWAYS, "minecraft:potion"),
      STUDDED_CAVE_HARDENED(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:cobblestone"),
      STUDDED_FIREWARD(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_FIRE, "minecraft:magma_cream"),
      STUDDED_SOFT_LANDING(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.08F, SkillTree.Condition.FROM_FALL, "minecraft:slime_ball"),
      STUDDED_ARROWGUARD(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.FROM_PROJECTILE, "minecraft:arrow"),
      STUDDED_BLASTGUARD(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_EXPLOSION, "minecraft:tnt"),
      STUDDED_HEXWARD(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_MAGIC, "minecraft:fermented_spider_eye"),
      STUDDED_GRAVE_WARD(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:rotten_flesh"),
      STUDDED_VERMIN_WARD(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:cobweb"),
      STUDDED_RAIDER_WARD(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:crossbow"),
      STUDDED_HELLWARD(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:nether_wart"),
      STUDDED_TITANGUARD(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_BOSSES, "minecraft:obsidian"),
      STUDDED_LAST_BASTION(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:shield"),
      STUDDED_LOW_PROFILE(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.SNEAKING, "minecraft:leather"),
      STUDDED_NIGHTWATCH(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:lantern"),
      STUDDED_DAYWATCH(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:torch"),
      STUDDED_TIDEGUARD(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.IN_WATER, "minecraft:nautilus_shell"),
      STUDDED_NETHER_HARDENED(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:crimson_fungus"),
      STUDDED_VOID_HARDENED(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.IN_END, "minecraft:chorus_fruit"),
      STUDDED_TOUGHENED(SkillTree.Kind.STUDDED, 3, SkillTree.Stat.RESIST, 0.02F, SkillTree.Condition.ALWAYS, "minecraft:scute"),
      ARMOR_ARROWGUARD(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.FROM_PROJECTILE, "minecraft:arrow"),
      ARMOR_BLASTGUARD(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_EXPLOSION, "minecraft:tnt"),
      ARMOR_HEXWARD(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_MAGIC, "minecraft:fermented_spider_eye"),
      ARMOR_GRAVE_WARD(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_UNDEAD, "minecraft:rotten_flesh"),
      ARMOR_VERMIN_WARD(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_ARTHROPOD, "minecraft:cobweb"),
      ARMOR_RAIDER_WARD(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:crossbow"),
      ARMOR_HELLWARD(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:nether_wart"),
      ARMOR_TITANGUARD(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_BOSSES, "minecraft:obsidian"),
      ARMOR_LAST_BASTION(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:shield"),
      ARMOR_FIREWARD(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_FIRE, "minecraft:magma_cream"),
      ARMOR_NIGHTWATCH(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:lantern"),
      ARMOR_DAYWATCH(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:torch"),
      ARMOR_TIDEGUARD(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.IN_WATER, "minecraft:nautilus_shell"),
      ARMOR_NETHER_HARDENED(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:crimson_fungus"),
      ARMOR_VOID_HARDENED(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.IN_END, "minecraft:chorus_fruit"),
      ARMOR_HOLD_THE_LINE(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.OUTNUMBERED, "minecraft:iron_door"),
      ARMOR_CAVE_HARDENED(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:cobblestone"),
      ARMOR_TOUGHENED(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.RESIST, 0.02F, SkillTree.Condition.ALWAYS, "minecraft:scute"),
      ARMOR_HEARTY(SkillTree.Kind.ARMOR, 3, SkillTree.Stat.HEALTH, 1.0F, SkillTree.Condition.ALWAYS, "minecraft:golden_carrot"),
      HEAVY_ARMOR_RAIDER_WARD(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_ILLAGER, "minecraft:crossbow"),
      HEAVY_ARMOR_HELLWARD(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_NETHER, "minecraft:nether_wart"),
      HEAVY_ARMOR_TITANGUARD(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.VS_BOSSES, "minecraft:obsidian"),
      HEAVY_ARMOR_LAST_BASTION(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.LOW_HEALTH, "minecraft:shield"),
      HEAVY_ARMOR_IMMOVABLE_OBJECT(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.STANDING_STILL, "minecraft:obsidian"),
      HEAVY_ARMOR_NIGHTWATCH(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.AT_NIGHT, "minecraft:lantern"),
      HEAVY_ARMOR_DAYWATCH(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.IN_DAY, "minecraft:torch"),
      HEAVY_ARMOR_FIREWARD(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.06F, SkillTree.Condition.FROM_FIRE, "minecraft:magma_cream"),
      HEAVY_ARMOR_NETHER_HARDENED(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:crimson_fungus"),
      HEAVY_ARMOR_VOID_HARDENED(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.IN_END, "minecraft:chorus_fruit"),
      HEAVY_ARMOR_HOLD_THE_LINE(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.OUTNUMBERED, "minecraft:iron_door"),
      HEAVY_ARMOR_CAVE_HARDENED(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:cobblestone"),
      HEAVY_ARMOR_TOUGHENED(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.02F, SkillTree.Condition.ALWAYS, "minecraft:scute"),
      HEAVY_ARMOR_HEARTY(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.HEALTH, 1.0F, SkillTree.Condition.ALWAYS, "minecraft:golden_carrot"),
      HEAVY_ARMOR_REINFORCED_PLATES(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.ARMOR, 0.5F, SkillTree.Condition.ALWAYS, "minecraft:iron_ingot"),
      HEAVY_ARMOR_ARROWGUARD(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.RESIST, 0.05F, SkillTree.Condition.FROM_PROJECTILE, "minecraft:arrow"),
      HEAVY_ARMOR_ROOTED(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.KNOCKBACK, 0.05F, SkillTree.Condition.ALWAYS, "minecraft:oak_log"),
      HEAVY_ARMOR_STEADY_BREATH(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.STAMINA, 0.02F, SkillTree.Condition.ALWAYS, "minecraft:potion"),
      HEAVY_ARMOR_TEMPERED_CORE(SkillTree.Kind.HEAVY_ARMOR, 3, SkillTree.Stat.TOUGHNESS, 0.5F, SkillTree.Condition.ALWAYS, "minecraft:diamond"),
      TRIDENT_TIDECALLER(SkillTree.Kind.TRIDENT, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.IN_WATER, "minecraft:prismarine_shard"),
      TRIDENT_DEEPDELVER(SkillTree.Kind.TRIDENT, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.UNDERGROUND, "minecraft:deepslate"),
      TRIDENT_NETHERBORN(SkillTree.Kind.TRIDENT, 3, SkillTree.Stat.DAMAGE, 0.04F, SkillTree.Condition.IN_NETHER, "minecraft:netherrack"),
      TRIDENT_VOIDBORN(SkillTree.Kind.TRIDENT, 3, SkillTree.Stat.DAMAGE, 0.05F, SkillTree.Condition.IN_END, "minecraft:end_stone"),
      TRIDENT_AGAINST_THE_TIDE(SkillTree.Kind.TRIDENT, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.OUTNUMBERED, "minecraft:iron_bars"),
      TRIDENT_HARPOONER(SkillTree.Kind.TRIDENT, 3, SkillTree.Stat.DAMAGE, 0.06F, SkillTree.Condition.TARGET_IN_WATER, "minecraft:cod"),
      TRIDENT_PLUNGING_CRITS(SkillTree.Kind.TRIDENT, 3, SkillTree.Stat.CRIT, 0.08F, SkillTree.Condition.AIRBORNE, "minecraft:phantom_membrane"),
      /**
       * Marker for enchantment unlocks, with no kind and zero steps, so the final check skips it.
       * Its nodes carry the actual id in Node.enchantment.
       */
      ENCHANTMENT(null, 0);

      /**
       * Owning kind; null only for ENCHANTMENT.
       */
      @Nullable
      public final SkillTree.Kind kind;
      /**
       * Number of nodes this upgrade must own in its kind's list.
       */
      public final int steps;
      /**
       * Granted enchantment ids; a non-empty list makes the upgrade global. Only the first
       * constructor fills it.
       */
      public final List<ResourceLocation> enchantments = new ArrayList<>();
      /**
       * Raised stat, null for plain upgrades. fillers selects upgrades whose stat is set and fresh
       * is false.
       */
      @Nullable
      public final SkillTree.Stat stat;
      /**
       * Amount added per step; 0 for plain upgrades.
       */
      public final float perStep;
      /**
       * Gate for the stat, ALWAYS unless the conditional constructor sets one.
       */
      public final SkillTree.Condition condition;
      /**
       * Item id string for conditional upgrades, null otherwise.
       */
      @Nullable
      public final String icon;
      /**
       * True only from the conditional constructor; marks the upgrades that collapse hands surplus
       * spots to.
       */
      public final boolean fresh;

      /**
       * Each id string is parsed into a ResourceLocation while the enum initialises.
       */
      private Upgrade(@Nullable SkillTree.Kind kind, int steps, String... enchantments) {
         this.kind = kind;
         this.steps = steps;

         for (String s : enchantments) {
            this.enchantments.add(new ResourceLocation(s));
         }

         this.stat = null;
         this.perStep = 0.0F;
         this.condition = SkillTree.Condition.ALWAYS;
         this.icon = null;
         this.fresh = false;
      }

      /**
       * Filler form: a stat with no condition, not fresh.
       */
      private Upgrade(SkillTree.Kind kind, int steps, SkillTree.Stat stat, float perStep) {
         this.kind = kind;
         this.steps = steps;
         this.stat = stat;
         this.perStep = perStep;
         this.condition = SkillTree.Condition.ALWAYS;
         this.icon = null;
         this.fresh = false;
      }

      /**
       * Conditional form; the only one that sets fresh.
       */
      private Upgrade(SkillTree.Kind kind, int steps, SkillTree.Stat stat, float perStep, SkillTree.Condition condition, String icon) {
         this.kind = kind;
         this.steps = steps;
         this.stat = stat;
         this.perStep = perStep;
         this.condition = condition;
         this.icon = icon;
         this.fresh = true;
      }

      public String id() {
         return this.name().toLowerCase(Locale.ROOT);
      }

      /**
       * True for the enchantment unlock and for upgrades that grant enchantments.
       */
      public boolean global() {
         // Global nodes are the ones remap may leave without a cell and the ones collapse ignores.
         return this == ENCHANTMENT || !this.enchantments.isEmpty();
      }
   }
}

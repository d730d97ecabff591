package net.mcreator.bowbash.skill;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.world.item.ItemStack;

/** Skill nodes written straight onto an item (BowbashSkillNodes), as if bought. */
final class NodeKit {
    private NodeKit() {
    }

    /** Every node of these upgrades in the item's tree, unlocked on it. */
    static ItemStack skilled(ItemStack stack, SkillTree.Upgrade... upgrades) {
        List<SkillTree.Node> nodes = SkillTree.kindOf(stack).nodes();
        int[] picked = IntStream.range(0, nodes.size())
                .filter(i -> java.util.Arrays.asList(upgrades).contains(nodes.get(i).upgrade())).toArray();
        stack.m_41784_().m_128385_("BowbashSkillNodes", picked);
        return stack;
    }
}

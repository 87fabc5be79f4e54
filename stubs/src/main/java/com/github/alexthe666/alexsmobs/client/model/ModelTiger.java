// Stand-in for Alex's Mobs' ModelTiger: a root box holding the body, which holds the head.
package com.github.alexthe666.alexsmobs.client.model;

import java.util.List;

import com.github.alexthe666.alexsmobs.entity.EntityTiger;
import com.github.alexthe666.citadel.client.model.AdvancedEntityModel;
import com.github.alexthe666.citadel.client.model.AdvancedModelBox;

/**
 * Only three unanimated boxes, unlike Alex's Mobs' ModelTiger, which also has legs and a tail and
 * animates them.
 */
public class ModelTiger extends AdvancedEntityModel<EntityTiger> {
    private final AdvancedModelBox root;
    private final AdvancedModelBox body;
    private final AdvancedModelBox head;

    public ModelTiger() {
        root = new AdvancedModelBox(this, "root");
        root.rotationPointY = 24;
        body = new AdvancedModelBox(this, "body");
        body.rotationPointY = -14;
        body.setTextureOffset(0, 0).addBox(-5, -5, -10, 10, 10, 20, 0, false);
        head = new AdvancedModelBox(this, "head");
        head.rotationPointY = -2;
        head.rotationPointZ = -10;
        head.setTextureOffset(0, 30).addBox(-4, -4, -7, 8, 8, 7, 0, false);
        root.addChild(body);
        body.addChild(head);
    }

    @Override
    public Iterable<AdvancedModelBox> parts() {
        return List.of(root);
    }
}
